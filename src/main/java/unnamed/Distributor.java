package unnamed;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * A calculation method (a contractual charge such as insurance or a contingency): a rate charged
 * on the rows attached to it, or on the budget total when none is. Its index in the budget's list
 * of methods is its id, and the rows attached to it carry that id.
 */
public class Distributor extends LineItem
{
	private String title;
	private double rate;
	private BitSet cellMask;
	private double base;
	private ArrayList<Object> attached = new ArrayList<>();

	public Distributor()
	{
	}

	public Distributor(String name, double rate)
	{
		setName(name);
		this.rate = rate;
	}

	public int getIndex()
	{
		return getId();
	}

	public void setIndex(int index)
	{
		setId(index);
	}

	public String getDisplayName()
	{
		return getName();
	}

	public String getTitle()
	{
		return title == null ? getName() : title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public double getRate()
	{
		return rate;
	}

	public void setRate(double rate)
	{
		this.rate = rate;
	}

	/** The groups whose rows this method collects, or null. */
	public BitSet getCellMask()
	{
		return cellMask;
	}

	public void setCellMask(BitSet cellMask)
	{
		this.cellMask = cellMask;
	}

	/** Drops what the last recalculation attached. */
	public void reset()
	{
		attached = new ArrayList<>();
		base = 0.0;
	}

	public void attach(BudgetRow row)
	{
		attached.add(row);
	}

	public void attach(Context cell)
	{
		attached.add(cell);
	}

	public void setBase(double base)
	{
		this.base = base;
	}

	/** The charge: the rate on the attached rows' amounts, or on the total when none is attached. */
	public double calculate(double total)
	{
		return (attached.isEmpty() ? total : base) * rate;
	}

	public boolean contains(Object row)
	{
		return attached.contains(row);
	}

	/** The top-sheet row of the active budget that shows the method's amount, or null. */
	public Object getOwner()
	{
		for (Object row : AppState.getInstance().getActiveController().getBudget().getRows())
			if (((BudgetLine) row).getType() == 3 && ((BudgetLine) row).getMethodId() == getIndex())
				return row;
		return null;
	}

	/** True when the method charges on the rows of the group whose bit is given. */
	public boolean isInterestedIn(Object target)
	{
		return target instanceof Integer && cellMask != null && cellMask.get((Integer) target);
	}

	/** A group the method charges on changed: the method collects its rows and groups again. */
	public void update(Context context)
	{
		BudgetCalculator.collectItems(this);
	}

	public Object clone()
	{
		Distributor distributor = (Distributor) super.clone();
		distributor.attached = new ArrayList<>(attached);
		return distributor;
	}
}
