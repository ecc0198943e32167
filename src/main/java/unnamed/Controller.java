package unnamed;

import java.awt.Frame;
import java.io.FilenameFilter;

import javax.swing.Icon;
import javax.swing.JDesktopPane;

/**
 * The main window's controller: it knows the active budget and the parts of the window around
 * it, and keeps the menus in step with the window that is active.
 */
public class Controller
{
	private static boolean restricted;

	private final ScreenUpdater screen = new ScreenUpdater();
	/** The active budget window and its document. */
	public Workspace workspace = new Workspace(screen);
	/** The active budget window's panel. */
	public BudgetWindow budgetPanel;
	private final CommandBar commandBar = new CommandBar();
	private final ToolBar toolbar = new ToolBar();
	private final Views views = new Views();
	private final FrameFactory frameFactory = new FrameFactory();
	private final MenuFactory menuFactory = new MenuFactory();
	private final WindowList windowList = new WindowList();
	private final HiddenSheetLookup hiddenSheetLookup = new HiddenSheetLookup();
	private FileMenu fileMenu;
	private SetupMenu setupMenu;
	private OptionsMenu optionsMenu;
	private EditMenu editMenu;
	private boolean refreshing = true;

	/**
	 * The budget being worked on: the command bar's, which a recalculation of another document
	 * swaps for the time of the pass.
	 */
	public BudgetDocument getBudget()
	{
		return commandBar.getBudget();
	}

	public CommandBar getCommandBar()
	{
		return commandBar;
	}

	/** The open budgets and the active one. */
	public ScreenUpdater getScreen()
	{
		return screen;
	}

	public Views getViews()
	{
		return views;
	}

	public ToolBar getToolbar()
	{
		return toolbar;
	}

	/** The icon of menu items that have none of their own. */
	public Icon getToolbarIcon()
	{
		return IconLoader.getInstance().load("common/blank16.png");
	}

	/** The desktop of the budget windows. */
	public JDesktopPane getDesktop()
	{
		return AppState.getInstance().getMainDesktop();
	}

	public Frame getParentFrame()
	{
		return AppState.getInstance().getMainFrame();
	}

	public FrameFactory getFrameFactory()
	{
		return frameFactory;
	}

	public MenuFactory getMenuFactory()
	{
		return menuFactory;
	}

	public static String getBudgetExtension()
	{
		return ".mbd";
	}

	public static String getTemplateExtension()
	{
		return ".mbt";
	}

	/** A restricted budget may not be saved under another name, exported or imported into. */
	public static boolean isRestricted()
	{
		return restricted;
	}

	public static void setRestricted(boolean flag)
	{
		restricted = flag;
	}

	/** True when the active budget is read only (a status below -3, as the title shows it). */
	public static boolean isReadOnly()
	{
		return AppState.getInstance().getActiveController().getBudget().getStatus() < -3;
	}

	/** The windows of the active budget's 4th-level worksheets. */
	public HiddenSheetLookup getHiddenSheetLookup()
	{
		return hiddenSheetLookup;
	}

	/**
	 * Makes the budget window the active one: its document, desktop, view and panel become the
	 * ones the menus and the calculator work on, and its restriction the one the File menu tests.
	 */
	public void activate(BudgetWindow frame)
	{
		AppState app = AppState.getInstance();
		budgetPanel = frame;
		commandBar.setBudget(frame.getDocument());
		setRestricted(frame.getDocument().getStatus() == -3 || frame.getDocument().getStatus() == -5);
		screen.setActiveFrame(frame);
		app.setSecondaryDesktop(frame.getBudgetArea());
		app.setPrimaryPanel(frame.getPanel());
		app.setCurrentView(frame.getView());
		try
		{
			if (!frame.isSelected())
				frame.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			return;
		}
		app.getTabbedPane().setSelectedComponent(frame.tab);
		updateTitle();
		if (fileMenu != null)
			fileMenu.refreshMenuState();
		commandBar.refresh();
	}

	/** Forgets a budget window that closed; the next one becomes active, or none. */
	public void deactivate(BudgetWindow frame)
	{
		AppState app = AppState.getInstance();
		screen.unregister(frame);
		app.getTabbedPane().remove(frame.tab);
		if (budgetPanel != frame)
			return;
		budgetPanel = null;
		commandBar.setBudget(new BudgetDocument());
		screen.setActiveFrame(null);
		app.setSecondaryDesktop(null);
		app.setPrimaryPanel(null);
		app.setCurrentView(null);
		for (javax.swing.JInternalFrame other : getDesktop().getAllFrames())
			if (other instanceof BudgetWindow && other != frame && !other.isClosed())
			{
				activate((BudgetWindow) other);
				return;
			}
		updateTitle();
		if (fileMenu != null)
			fileMenu.refreshMenuState();
		commandBar.refresh();
	}

	/** Shows the active budget's name, and its status, in the main window's title. */
	public void updateTitle()
	{
		BudgetDocument doc = workspace.getDocument();
		String title = "Budgeting " + com.epservices.apps.epbudgeting.EPBudgeting.currentVersion;
		if (doc != null)
			title += " - " + doc.getName() + (doc.getStatus() < -3 ? " [Read Only]" : doc.getStatus() == -3 ? " [Restricted]" : "");
		getParentFrame().setTitle(title);
	}

	/** Brings the Edit, Setup and Options menus in step with the active view, unless refreshing is off. */
	public void refreshMenus()
	{
		if (!refreshing)
			return;
		if (editMenu != null)
			editMenu.refresh();
		if (setupMenu != null)
			setupMenu.refreshState();
		if (optionsMenu != null)
			optionsMenu.updateEnabledState();
	}

	/** Off while the Globals editor has the focus; the menus then stay as they are. */
	public void setRefreshing(boolean refreshing)
	{
		this.refreshing = refreshing;
	}

	public void registerMenu(FileMenu menu)
	{
		fileMenu = menu;
	}

	public void registerMenu(SetupMenu menu)
	{
		setupMenu = menu;
	}

	public void registerMenu(OptionsMenu menu)
	{
		optionsMenu = menu;
	}

	public void registerMenu(EditMenu menu)
	{
		editMenu = menu;
	}

	public FileMenu getFileMenu()
	{
		return fileMenu;
	}

	public OptionsMenu getOptionsMenu()
	{
		return optionsMenu;
	}

	/** Gives the focus back to the active budget's view when a menu closes. */
	public void restoreFocus()
	{
		if (budgetPanel != null && budgetPanel.getView() != null)
			budgetPanel.getView().requestFocusInWindow();
	}

	public void repaint()
	{
		getParentFrame().repaint();
	}

	/**
	 * Shows a report of the active budget in the report viewer: of the reports in the classic
	 * format (report 2, the only ones), kind 1 is the details report and 2 the original/variance
	 * report. Edits still open reach the budget first.
	 */
	public static void showReport(int report, int kind)
	{
		AppState app = AppState.getInstance();
		BudgetWindow frame = app.getActiveController().getScreen().getActiveFrame();
		if (frame != null)
			frame.commitEdits();
		app.getReportViewer().showReport(kind);
	}

	/** The extension of the files that the classic export writes. */
	public static String getClassicExtension()
	{
		return ".mmb";
	}

	/** The extension of the files of the older version that the .epb export writes. */
	public static String getEpbExtension()
	{
		return ".epb";
	}

	/** The active budget window and its document. */
	public Workspace getActive()
	{
		return workspace;
	}

	public WindowList getWindowList()
	{
		return windowList;
	}

	/** Accepts the names of templates. */
	public FilenameFilter getTemplateFilter()
	{
		return (dir, name) -> name.toLowerCase().endsWith(getTemplateExtension());
	}

	public BudgetFilter getBudgetFilter()
	{
		return new BudgetFilter();
	}

}
