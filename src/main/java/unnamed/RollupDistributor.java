package unnamed;

/**
 * A calculation method that looks at every row below the ones attached to it, and whose amount
 * rolls up into the daily view's totals.
 */
public class RollupDistributor extends Distributor
{
	private boolean active;

	/** Called once every row has been collected; the method then takes part in the totals. */
	public void finishRollup()
	{
		active = true;
	}

	public void reset()
	{
		super.reset();
		active = false;
	}

	public double calculate(double total)
	{
		return active ? super.calculate(total) : 0.0;
	}
}
