package unnamed;

/**
 * The views of the active budget that a recalculation refreshes: the top sheet as the summary,
 * the status bar as the totals, the detail level when it has the focus, and the report.
 */
public class Views
{
	public interface View
	{
		void refresh();

		void update();

		void reload();
	}

	private View reportView;

	private static BudgetWindow activeFrame()
	{
		return AppState.getInstance().getActiveController().getScreen().getActiveFrame();
	}

	public View getSummaryView()
	{
		if (activeFrame() == null)
			return null;
		for (javax.swing.JInternalFrame frame : activeFrame().getBudgetArea().getAllFrames())
			if (frame instanceof BudgetLevelFrame)
				return (View) ((BudgetLevelFrame) frame).getTable();
		return null;
	}

	public View getTotalsView()
	{
		return AppState.getInstance().getCommandBar();
	}

	/** The report viewer while its window is open, else null. */
	public View getReportView()
	{
		return reportView;
	}

	public void setReportView(View view)
	{
		reportView = view;
	}

	public View getDetailView()
	{
		FocusTarget view = activeFrame() == null ? null : activeFrame().getView();
		return view instanceof BudgetTable ? (View) view : null;
	}
}
