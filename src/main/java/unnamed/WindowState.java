package unnamed;

/**
 * How the main window is shown.
 */
public class WindowState
{
	private static WindowState instance;
	private boolean dailyView;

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
}
