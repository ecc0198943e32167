package unnamed;

/**
 * The settings of one budget that its recalculation and views read.
 */
public class BudgetSettings implements Cloneable
{
	/** Where fringes are added into the totals: Account, Category, Budget or Production Level. */
	private String level = "Category";
	/** "Sum of Fringe Percentage" shows the summed percent of a row's fringes; any other the actual share. */
	private String percentMode = "Sum of Fringe Percentage";
	private double cutoffFactor = 1.0;
	/** 1 when groups count their rows' fringes too. */
	private int fringeMode;
	private Attribute periodUnit;
	private CurrencyItem startMeasure;
	private CurrencyItem endMeasure;
	private int displayMode;
	private boolean roundingEnabled;

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public String getPercentMode()
	{
		return percentMode;
	}

	public void setPercentMode(String percentMode)
	{
		this.percentMode = percentMode;
	}

	public double getCutoffFactor()
	{
		return cutoffFactor;
	}

	public void setCutoffFactor(double cutoffFactor)
	{
		this.cutoffFactor = cutoffFactor;
	}

	public int getFringeMode()
	{
		return fringeMode;
	}

	public void setFringeMode(int fringeMode)
	{
		this.fringeMode = fringeMode;
	}

	/** The unit of rows that name none of their own. */
	public Attribute getPeriodUnit()
	{
		return periodUnit;
	}

	public void setPeriodUnit(Attribute periodUnit)
	{
		this.periodUnit = periodUnit;
	}

	/** The base currency, in which the totals are kept. */
	public CurrencyItem getStartMeasure()
	{
		return startMeasure;
	}

	public void setStartMeasure(CurrencyItem startMeasure)
	{
		this.startMeasure = startMeasure;
	}

	/** The currency the totals are shown in, or null for the base currency. */
	public CurrencyItem getEndMeasure()
	{
		return endMeasure;
	}

	public void setEndMeasure(CurrencyItem endMeasure)
	{
		this.endMeasure = endMeasure;
	}

	public String getCurrencySymbol()
	{
		CurrencyItem shown = endMeasure != null ? endMeasure : startMeasure;
		return shown == null || shown.getSymbol() == null ? "$" : shown.getSymbol();
	}

	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}

	/** Whether the budget rounds, set in Budget Preferences; the classic export folds the amounts in then. */
	public boolean isRoundingEnabled()
	{
		return roundingEnabled;
	}

	public void setRoundingEnabled(boolean roundingEnabled)
	{
		this.roundingEnabled = roundingEnabled;
	}

	/** 0 while the detail fields show what was typed, 1 while they show their values. */
	public int getDisplayMode()
	{
		return displayMode;
	}

	public void setDisplayMode(int mode)
	{
		displayMode = mode;
	}
}
