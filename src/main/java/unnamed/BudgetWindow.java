package unnamed;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The window of one open budget on the main desktop. Its budget area holds the level windows:
 * the top sheet, the accounts of a line and the detail rows of an account.
 */
public class BudgetWindow extends SheetFrame
{
	private final BudgetDocument document;
	private final JDesktopPane budgetArea = new JDesktopPane();
	private File file;
	/** A button for each calculation method of the budget. */
	private final javax.swing.JPanel items = new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
	/** The budget's tab in the tab navigator. */
	final javax.swing.JPanel tab = new javax.swing.JPanel();
	private final PageView pageView = new PageView(budgetArea);
	private GlobalSettings globalSettings;
	/** The setup dialogs open on this budget. */
	private final java.util.ArrayList<JDialog> dialogs = new java.util.ArrayList<>();

	/** A window with a new, empty budget. */
	public BudgetWindow(String title)
	{
		this(title, new BudgetDocument());
	}

	/** A window for the budget, shown on the main desktop and in the tab navigator. */
	public BudgetWindow(String title, BudgetDocument document)
	{
		super(title);
		this.document = document;
		getContentPane().add(budgetArea, BorderLayout.CENTER);
		getContentPane().add(items, BorderLayout.SOUTH);
		javax.swing.JLabel caption = new javax.swing.JLabel("Calculation Methods");
		items.setBorder(new ComponentBorder(caption, items, javax.swing.BorderFactory.createEmptyBorder(caption.getPreferredSize().height + 2, 4, 2, 4)));
		showItems();
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameActivated(InternalFrameEvent e)
			{
				AppState.getInstance().getActiveController().activate(BudgetWindow.this);
			}

			public void internalFrameClosing(InternalFrameEvent e)
			{
				if (confirmClose())
					dispose();
			}

			public void internalFrameClosed(InternalFrameEvent e)
			{
				AppState.getInstance().removeLines(1);
				for (JDialog dialog : dialogs)
					dialog.dispose();
				AppState.getInstance().getActiveController().deactivate(BudgetWindow.this);
			}
		});
		JDesktopPane desktop = AppState.getInstance().getMainDesktop();
		desktop.add(this);
		AppState.getInstance().addLines(1);
		tab.setPreferredSize(new java.awt.Dimension(0, 0));
		tab.putClientProperty(BudgetWindow.class, this);
		AppState.getInstance().getActiveController().getWindowList().addWindow(new File(title).getName(), this);
		setBounds(0, 0, desktop.getWidth(), desktop.getHeight());
		OptionsMenu options = AppState.getInstance().getActiveController().getOptionsMenu();
		pageView.setScrollWrap(options == null || options.scrollWrapItem.getState());
		setVisible(true);
		if (!AppState.getInstance().getActiveController().getActive().isSingleDocument())
		{
			tileDocuments();
			return;
		}
		try
		{
			setMaximum(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			return;
		}
	}

	/**
	 * Maximizes the budget windows, or takes them out of that state. Each change selects its
	 * window, so the one that was active is selected again last.
	 */
	private static void setDocumentsMaximum(boolean maximum)
	{
		JDesktopPane desktop = AppState.getInstance().getMainDesktop();
		JInternalFrame active = desktop.getSelectedFrame();
		try
		{
			for (JInternalFrame frame : desktop.getAllFrames())
				if (frame instanceof BudgetWindow)
					frame.setMaximum(maximum);
			if (active != null)
				active.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			return;
		}
	}

	/**
	 * A budget with changes asks whether to save them first: Yes saves, No drops them, Cancel
	 * keeps the window open.
	 */
	private boolean confirmClose()
	{
		commitEdits();
		if (!document.isDirty())
			return true;
		int answer = JOptionPane.showConfirmDialog(AppState.getInstance().getMainFrame(),
			"Do you want to save the changes to " + document.getName() + "?", "Close Budget", JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.YES_OPTION)
		{
			AppState.getInstance().getActiveController().getFileMenu().saveBudget(document);
			return !document.isDirty();
		}
		return answer == JOptionPane.NO_OPTION;
	}

	public BudgetDocument getDocument()
	{
		return document;
	}

	public JDesktopPane getBudgetArea()
	{
		return budgetArea;
	}

	/** The group of the budget's sheets. */
	public ComponentGroup getPanel()
	{
		return document.getGroup();
	}

	public SheetModel getModel()
	{
		return document.getSheet();
	}

	/** The level window selected in the budget area, or null. */
	public BudgetFrame getFrame()
	{
		return getModel().getBudgetFrame();
	}

	/** The budget, which holds the 4th-level worksheets. */
	public BudgetDocument getWorksheets()
	{
		return document;
	}

	/** The names of the budget's 4th-level worksheets. */
	public SheetModel getWorksheetNames()
	{
		return getModel();
	}

	/**
	 * Arranges the budget windows of the main desktop side by side without overlap, each restored
	 * from maximised first so that it keeps its tile.
	 */
	public static void tileDocuments()
	{
		JDesktopPane desktop = AppState.getInstance().getMainDesktop();
		for (JInternalFrame frame : desktop.getAllFrames())
		{
			try
			{
				if (frame instanceof SheetFrame && frame.isMaximum())
					frame.setMaximum(false);
			}
			catch (java.beans.PropertyVetoException e)
			{
				continue;
			}
		}
		new InternalFrameTiler(desktop);
	}

	/** The table of the level window or the cells of the 4th-level worksheet that has the focus. */
	public FocusTarget getView()
	{
		JInternalFrame frame = budgetArea.getSelectedFrame();
		return frame instanceof BudgetFrame ? ((BudgetFrame) frame).getTable() : frame instanceof WorksheetFrame ? ((WorksheetFrame) frame).getTarget() : null;
	}

	/**
	 * Shows a button for each calculation method; a button pressed attaches the selected row to
	 * its method, and released detaches it.
	 */
	private void showItems()
	{
		items.removeAll();
		for (java.util.Enumeration en = !(getView() instanceof BudgetTable) ? java.util.Collections.emptyEnumeration() : document.getMethods().elements(); en.hasMoreElements();)
		{
			ItemButton button = new ItemButton((Distributor) en.nextElement(), document, getView());
			button.setSelected(rowSelected() != null && rowSelected().isAttachedTo(ItemButton.getItem(button).getIndex()));
			items.add(button);
		}
		items.setVisible(items.getComponentCount() > 0);
		items.revalidate();
	}

	/** The row selected in the level window that has the focus, or null. */
	public BudgetRow rowSelected()
	{
		FocusTarget view = getView();
		return view instanceof BudgetTable ? ((BudgetTable) view).rowAt(((BudgetTable) view).getSelectedRow()) : null;
	}

	/** Redraws every level window of the budget. */
	public void reload()
	{
		showItems();
		for (JInternalFrame frame : budgetArea.getAllFrames())
			if (frame instanceof BudgetFrame)
				((BudgetFrame) frame).reload();
		AppState.getInstance().getCommandBar().refresh();
	}

	/** Ends any edit still open in the level and worksheet windows, so its value reaches the budget. */
	public void commitEdits()
	{
		for (JInternalFrame frame : budgetArea.getAllFrames())
			if (frame instanceof BudgetFrame)
				((BudgetFrame) frame).commitEdit();
			else if (frame instanceof WorksheetFrame && ((WorksheetFrame) frame).getTarget().isEditing())
				((WorksheetFrame) frame).getTarget().getCellEditor().stopCellEditing();
	}

	/** The file the budget belongs to. */
	public File getFile()
	{
		return file;
	}

	public void attachFile(File file)
	{
		this.file = file;
	}

	public void attachFile(String path)
	{
		attachFile(new File(path));
	}

	/** The title shows on the window and on its tab. */
	public void setTitle(String title)
	{
		super.setTitle(title);
		javax.swing.JTabbedPane tabs = AppState.getInstance().getTabbedPane();
		if (tabs != null && tabs.indexOfComponent(tab) >= 0)
			tabs.setTitleAt(tabs.indexOfComponent(tab), title);
	}

	/** The holder of the window's view, which knows the frame that owns it. */
	public ViewHolder getHolder()
	{
		return new ViewHolder(this);
	}

	/** The settings of the Globals editor for this budget, or null before it first opens. */
	public GlobalSettings getGlobalSettings()
	{
		return globalSettings;
	}

	public void setGlobalSettings(GlobalSettings settings)
	{
		globalSettings = settings;
	}

	/** Hides the setup dialogs open on this budget. */
	public void hideDialogs()
	{
		for (JDialog dialog : dialogs)
			dialog.setVisible(false);
	}

	/** Keeps the setup dialog with the budget, in place of one of its kind. */
	public void addDialog(JDialog dialog)
	{
		dialogs.removeIf(other -> other.getClass() == dialog.getClass());
		dialogs.add(dialog);
	}

	private <T extends JDialog> T findDialog(Class<T> kind)
	{
		for (JDialog dialog : dialogs)
			if (kind.isInstance(dialog))
				return kind.cast(dialog);
		return null;
	}

	public FringesDialog getFringesDialog()
	{
		return findDialog(FringesDialog.class);
	}

	public GroupsDialog getGroupsDialog()
	{
		return findDialog(GroupsDialog.class);
	}

	public LocationsDialog getLocationsDialog()
	{
		return findDialog(LocationsDialog.class);
	}

	public CurrenciesDialog getCurrenciesDialog()
	{
		return findDialog(CurrenciesDialog.class);
	}

	public SetsDialog getSetsDialog()
	{
		return findDialog(SetsDialog.class);
	}

	/** Shows the budget windows one at a time: each maximized, the active one in front. */
	public static void showDocuments()
	{
		setDocumentsMaximum(true);
	}

	/** Takes the budget windows out of their maximized state, so that all can be seen at once. */
	public static void hideDocuments()
	{
		setDocumentsMaximum(false);
	}

	/** The way the level windows are moved through with the keys. */
	public PageView getPageView()
	{
		return pageView;
	}

	/** The budget, known until now by the name, belongs to the file from now on. */
	public void attachFile(String name, java.io.File file)
	{
		attachFile(file);
	}

	/**
	 * The name an item of the budget (a worksheet) takes when the budget's name changes: the item's
	 * name with the old budget name replaced, or null when it does not carry it.
	 */
	public String renameItem(String item, String oldName, String newName)
	{
		return item.contains(oldName) ? item.replace(oldName, newName) : null;
	}

	/** The window of the item, or null when it has none open. */
	public javax.swing.JInternalFrame getItemFrame(String item)
	{
		for (JInternalFrame frame : budgetArea.getAllFrames())
			if (item.equals(frame.getTitle()))
				return frame;
		return null;
	}

	/** Renames the budget's worksheet. */
	public void setItemName(String item, String name)
	{
		document.getGroup().rename(item, name);
	}
}
