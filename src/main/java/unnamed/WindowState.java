package unnamed;

/**
 * How the main window is shown.
 */
public class WindowState
{
	private static WindowState instance;
	private boolean dailyView;
	private RecentFilesMenu recentFilesMenu;

	public static synchronized WindowState getInstance()
	{
		if (instance == null)
			instance = new WindowState();
		return instance;
	}

	/** In the daily view the top sheet also shows the rollup methods' totals (rows 206, 207). */
	public boolean isDailyView()
	{
		return dailyView;
	}

	/** True when the active budget has level windows and every one is maximised. */
	public boolean isAllMaximized()
	{
		javax.swing.JDesktopPane area = AppState.getInstance().getSecondaryDesktop();
		boolean any = false;
		for (javax.swing.JInternalFrame frame : area == null ? new javax.swing.JInternalFrame[0] : area.getAllFrames())
			if (frame instanceof BudgetFrame)
			{
				if (!frame.isMaximum())
					return false;
				any = true;
			}
		return any;
	}

	/** The File menu's list of recent files, kept across the menus built, or null at first. */
	public RecentFilesMenu getRecentFilesMenu()
	{
		return recentFilesMenu;
	}

	void setRecentFilesMenu(RecentFilesMenu menu)
	{
		recentFilesMenu = menu;
	}

	/**
	 * True while every budget window is shown at once (Single Document off); a budget opened then
	 * shows its top sheet read-only.
	 */
	public boolean isShowingAll()
	{
		OptionsMenu options = AppState.getInstance().getActiveController().getOptionsMenu();
		return options != null && !options.isSingleDocument();
	}

	/** The folder of the budget opened or saved last, or null. */
	public String getLastOpenDir()
	{
		return folderOf("LAST_OPEN");
	}

	/** The folder of the template used or made last, or null. */
	public String getLastTemplateDir()
	{
		return folderOf("LAST_TEMPLATE");
	}

	public void addRecentOpen(String path)
	{
		Preferences.getInstance().setValue("LAST_OPEN", path);
	}

	/** Records the template a new budget was made from. */
	public void addRecentNew(String path)
	{
		Preferences.getInstance().setValue("LAST_TEMPLATE", path);
	}

	public void addRecentSave(String path)
	{
		Preferences.getInstance().setValue("LAST_OPEN", path);
	}

	/** Records a template the user made. */
	public void addRecentTemplate(String path)
	{
		Preferences.getInstance().setValue("LAST_TEMPLATE", path);
	}

	private static String folderOf(String key)
	{
		String path = Preferences.getInstance().getValue(key);
		return path == null ? null : new java.io.File(path).getParent();
	}

	/** The folder of the last export, or null before the first. */
	public String getExportDir()
	{
		return Preferences.getInstance().getValue("LAST_EXPORT_DIR");
	}

	public void setLastExportDir(String path)
	{
		Preferences.getInstance().setValue("LAST_EXPORT_DIR", path);
	}

	/** The folder of the last export, or else the exports folder. */
	public String getLastDirectory()
	{
		return getExportDir() != null ? getExportDir() : Folders.exportDir;
	}

	/** The budget opened or saved last, or null. */
	public String getLastFile()
	{
		return Preferences.getInstance().getValue("LAST_OPEN");
	}
}
