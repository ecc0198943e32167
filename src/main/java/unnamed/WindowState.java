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

	// Gaps filled by later issues
	/** The File menu's list of recent files, kept across the menus built, or null at first. */
	public RecentFilesMenu getRecentFilesMenu()
	{
		return recentFilesMenu;
	}

	public boolean isShowingAll()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public String getLastOpenDir()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public String getLastTemplateDir()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void addRecentOpen(String path)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void addRecentNew(String path)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void addRecentSave(String path)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void addRecentTemplate(String path)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public String getExportDir()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setLastExportDir(String path)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getLastDirectory()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getLastFile()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
