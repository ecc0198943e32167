package unnamed;

/**
 * A group of detail rows (a result cell): the rows that carry its bit add their amounts, counts
 * and fringes into it on every recalculation.
 */
public class Context extends LineItem
{
	private int index;
	private int sortIndex;
	private double value;
	private String label;
	private int count;
	private double collected;
	private Accumulator fringeTotals = new Accumulator();

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getSortIndex()
	{
		return sortIndex;
	}

	public void setSortIndex(int sortIndex)
	{
		this.sortIndex = sortIndex;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public String getLabel()
	{
		return label == null ? getName() : label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public double getAmount()
	{
		return getTotal();
	}

	public void setAmount(double amount)
	{
		setTotal(amount);
	}

	public int getCount()
	{
		return count;
	}

	public void setCount(int count)
	{
		this.count = count;
	}

	public double getCollected()
	{
		return collected;
	}

	public void setCollected(double collected)
	{
		this.collected = collected;
	}

	public Accumulator getFringeTotals()
	{
		return fringeTotals;
	}

	/** A null accumulator adds nothing. */
	public void addFringeTotals(Accumulator totals)
	{
		fringeTotals.addAll(totals);
	}

	/** Clears what the last recalculation collected. */
	public void reset()
	{
		setAmount(0.0);
		count = 0;
		collected = 0.0;
		fringeTotals = new Accumulator();
	}

	/** The bit the group's rows carry, which calculation methods name in their masks. */
	public Object getTarget()
	{
		return Integer.valueOf(index);
	}

	public Object clone()
	{
		Context context = (Context) super.clone();
		context.fringeTotals = new Accumulator();
		context.fringeTotals.addAll(fringeTotals);
		return context;
	}
}
