package unnamed;

/**
 * What a detail row adds to its set and location beyond its amount: its fringes.
 */
public class AmountAdjuster
{
	public static double getAdjustment(BudgetEntry entry)
	{
		return entry.getFringeTotals() == null ? 0.0 : entry.getFringeTotals().getTotal();
	}
}
