package unnamed;

import java.util.ArrayList;

/**
 * A line of the top sheet, shown as a category, with its accounts. Lines of other types are the
 * top sheet's totals: 2 a section, 3 a calculation method, 101 the production-level fringes, 201
 * the grand total, 202 the fringes so far, 203 to 207 section and daily totals.
 */
public class BudgetLine extends BudgetRow
{
	private ArrayList<Account> accounts = new ArrayList<>();
	private int methodId = -1;
	private double rate;
	/** The line's own fringes (type 1), as computeTotals leaves them. */
	private double fringeValue;
	/** The fringes of the section that ends here (type 2). */
	private double sectionFringe;
	/** The fringes of every line above (type 201). */
	private double totalFringe;

	public BudgetLine()
	{
	}

	public BudgetLine(String name, String description, int type)
	{
		setName(name);
		setDescription(description);
		setType(type);
	}

	public ArrayList getAccounts()
	{
		return accounts;
	}

	/** Adds the account at the end of the line, before its total account when it has one. */
	public void addAccount(Account account)
	{
		int at = accounts.size();
		while (at > 0 && account.getType() == 1 && accounts.get(at - 1).getType() != 1)
			at--;
		accounts.add(at, account);
		account.setLine(this);
	}

	public int getMethodId()
	{
		return methodId;
	}

	public void setMethodId(int methodId)
	{
		this.methodId = methodId;
	}

	public double getRate()
	{
		return rate;
	}

	public void setRate(double rate)
	{
		this.rate = rate;
	}

	public double getFringeTotal(int bucket)
	{
		return getFringeTotals() == null ? 0.0 : getFringeTotals().get(bucket);
	}

	public double getCellTotal(int cell)
	{
		return getCellTotals() == null ? 0.0 : getCellTotals().get(cell);
	}

	public int getCellCount(int cell)
	{
		return getCellFlags() == null ? 0 : getCellFlags().get(cell);
	}

	public void setFringeValue(double fringeValue)
	{
		this.fringeValue = fringeValue;
	}

	public double getLevelAmount()
	{
		return fringeValue;
	}

	public void setSectionFringe(double sectionFringe)
	{
		this.sectionFringe = sectionFringe;
	}

	public double getAccountAmount()
	{
		return sectionFringe;
	}

	public void setTotalFringe(double totalFringe)
	{
		this.totalFringe = totalFringe;
	}

	public double getLineAmount()
	{
		return totalFringe;
	}
}
