package unnamed;

public class ScreenUpdater
{
	public static void updateAllPages()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public static void updateRow(BudgetRow row, int catRow)
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public static void updateEntry(FocusTarget view, int catRow, int row, BudgetEntry entry)
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public static void updateWindow(int window)
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public static void updateFringeRange(BudgetEntry entry)
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public static void updateFringe(BudgetEntry entry)
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public static void updateGroup(BudgetEntry entry, int catRow)
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public static void updateDistributor(Distributor distributor)
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}
}
