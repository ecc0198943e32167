package unnamed;

/**
 * The views of the active budget that a recalculation refreshes.
 */
public class Views
{
	public interface View
	{
		void refresh();

		void update();

		void reload();
	}

	public View getSummaryView()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public View getTotalsView()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public View getReportView()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public View getDetailView()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}
}
