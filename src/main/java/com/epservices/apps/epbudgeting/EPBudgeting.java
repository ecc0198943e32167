package com.epservices.apps.epbudgeting;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.AppState;
import unnamed.BudgetCalculator;
import unnamed.BudgetWindow;
import unnamed.Controller;
import unnamed.DataMenu;
import unnamed.DataSource;
import unnamed.EditMenu;
import unnamed.EventBus;
import unnamed.FileMenu;
import unnamed.IconLoader;
import unnamed.InstanceGuard;
import unnamed.KeyBindings;
import unnamed.OptionsMenu;
import unnamed.Preferences;
import unnamed.ReminderDialog;
import unnamed.SetupMenu;
import unnamed.WelcomeScreen;
import unnamed.WindowMenu;
import unnamed.WorksheetMenu;

/**
 * The program's main window, and its start. The fourth argument names a budget to open; a
 * second start hands that argument to the running program instead of opening a window.
 */
public class EPBudgeting extends JFrame
{
	/** Prints what the program does as it runs. */
	public static boolean DEBUG = Boolean.getBoolean("epbudgeting.debug");
	public static final String currentVersion = "7.0";
	public static final String previousVersion = "6.0";
	public static final String legacyVersion = "5.x";
	/** Where the XML schemas of the exports are published. */
	public static final String baseUrl = "http://localhost";
	/**
	 * The namespace-aware parser factory with which ScreenUpdater.load reads the budget files;
	 * made ready at start-up, and Open waits for it.
	 */
	public static volatile javax.xml.parsers.SAXParserFactory parserFactory;
	private static final EventBus eventDispatcher = new EventBus();

	private final FileMenu fileMenu;
	private final SetupMenu setupMenu;
	private final OptionsMenu optionsMenu;

	public EPBudgeting()
	{
		super("Budgeting " + currentVersion);
		AppState app = AppState.getInstance();
		app.setMainFrame(this);
		app.setCalculator(new BudgetCalculator());
		app.setDataSource(new DataSource());
		JDesktopPane desktop = new JDesktopPane();
		app.setMainDesktop(desktop);
		app.setTabbedPane(new JTabbedPane()
		{
			/** Only the tabs show: the navigator's tabs carry no content. */
			public java.awt.Dimension getPreferredSize()
			{
				java.awt.Dimension size = super.getPreferredSize();
				if (getTabCount() > 0)
					size.height = getBoundsAt(getTabCount() - 1).y + getBoundsAt(getTabCount() - 1).height + 2;
				return size;
			}
		});
		app.getTabbedPane().addChangeListener(e -> selectTab());
		Controller controller = new Controller();
		app.setActiveController(controller);
		app.setCommandBar(controller.getCommandBar());
		app.setActiveAppId(1);

		JPanel top = new JPanel(new BorderLayout());
		top.add(controller.getToolbar(), BorderLayout.NORTH);
		top.add(app.getTabbedPane(), BorderLayout.SOUTH);
		getContentPane().add(top, BorderLayout.NORTH);
		getContentPane().add(desktop, BorderLayout.CENTER);
		getContentPane().add(controller.getCommandBar(), BorderLayout.SOUTH);

		fileMenu = new FileMenu();
		setupMenu = new SetupMenu();
		optionsMenu = new OptionsMenu();
		JMenuBar bar = new JMenuBar();
		bar.add(fileMenu);
		bar.add(new EditMenu());
		bar.add(setupMenu);
		bar.add(new DataMenu());
		bar.add(new WorksheetMenu());
		bar.add(optionsMenu);
		bar.add(new WindowMenu());
		setJMenuBar(bar);
		controller.registerMenu(fileMenu);
		controller.registerMenu(setupMenu);
		controller.registerMenu(optionsMenu);

		Preferences preferences = Preferences.getInstance();
		app.getTabbedPane().setVisible(!"FALSE".equals(preferences.getValue("TABNAVIGATOR")));
		controller.getCommandBar().setVisible(!"FALSE".equals(preferences.getValue("STATUSBAR")));
		controller.getActive().setSingleDocument(optionsMenu.isSingleDocument());
		ReminderDialog.schedule();

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				shutdown();
			}
		});
		setSize(1100, 750);
		setLocationRelativeTo(null);
		controller.refreshMenus();
	}

	/** A tab of the navigator was chosen: its budget window becomes the active one. */
	private void selectTab()
	{
		java.awt.Component tab = AppState.getInstance().getTabbedPane().getSelectedComponent();
		Object frame = tab == null ? null : ((javax.swing.JComponent) tab).getClientProperty(BudgetWindow.class);
		if (frame != null && !((BudgetWindow) frame).isSelected())
		{
			try
			{
				((BudgetWindow) frame).setSelected(true);
			}
			catch (java.beans.PropertyVetoException e)
			{
				return;
			}
		}
	}

	public FileMenu getFileMenu()
	{
		return fileMenu;
	}

	public SetupMenu getSetupMenu()
	{
		return setupMenu;
	}

	public OptionsMenu getOptionsMenu()
	{
		return optionsMenu;
	}

	/**
	 * Closes every budget, each giving the user the chance to save it first, and ends the
	 * program unless the user cancelled a close.
	 */
	public void shutdown()
	{
		for (javax.swing.JInternalFrame frame : AppState.getInstance().getMainDesktop().getAllFrames())
		{
			frame.doDefaultCloseAction();
			if (!frame.isClosed())
				return;
		}
		System.exit(0);
	}

	public static EventBus getEventDispatcher()
	{
		return eventDispatcher;
	}

	public static boolean isMac()
	{
		return System.getProperty("os.name").toLowerCase().startsWith("mac");
	}

	public static void setCursor(Component component, Cursor cursor)
	{
		component.setCursor(cursor);
	}

	public static Icon getBudgetIcon()
	{
		return IconLoader.getInstance().load("common/budget16.png");
	}

	public static Icon getNewBudgetIcon()
	{
		return IconLoader.getInstance().load("common/newbudget16.png");
	}

	/** Opens the budget a later start of the program named. */
	private void openBudget(String path)
	{
		toFront();
		fileMenu.openBudgetFile(new File(path), false);
	}

	/** Copies the shipped plain template into the templates folder when it is not there. */
	private static void installTemplate()
	{
		File template = new File(unnamed.Folders.templateDir, "Plain.mbt");
		if (template.exists())
			return;
		try (java.io.InputStream in = EPBudgeting.class.getResourceAsStream("/templates/Plain.mbt"))
		{
			java.nio.file.Files.copy(in, template.toPath());
		}
		catch (java.io.IOException e)
		{
			e.printStackTrace(System.err);
		}
	}

	public static void main(final String[] args)
	{
		// A budget named by a relative path is found from the folder this start ran in.
		if (args.length >= 4 && args[3].trim().length() > 0)
			args[3] = new File(args[3].trim()).getAbsoluteFile().toPath().normalize().toString();
		if (!InstanceGuard.claimInstance(args))
			System.exit(0);
		javax.xml.parsers.SAXParserFactory parsers = javax.xml.parsers.SAXParserFactory.newInstance();
		parsers.setNamespaceAware(true);
		parserFactory = parsers;
		installTemplate();
		KeyBindings.getInstance();
		SwingUtilities.invokeLater(() -> {
			EPBudgeting frame = new EPBudgeting();
			InstanceGuard.setHandler(message -> SwingUtilities.invokeLater(() -> frame.openBudget(message)));
			frame.setVisible(true);
			if (args.length >= 4 && args[3].trim().length() > 0)
				frame.openBudget(args[3].trim());
			if ("TRUE".equals(Preferences.getInstance().getValue("WELCOME_SCREEN")))
				new WelcomeScreen().setVisible(true);
		});
	}
}
