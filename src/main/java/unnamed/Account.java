package unnamed;

import java.util.ArrayList;

/**
 * An account of a top-sheet line, with its detail rows. Type 1 is a plain account; 202 holds the
 * fringes of the accounts above it and 201 the line's total.
 */
public class Account extends BudgetRow
{
	private BudgetLine line;
	private ArrayList<BudgetEntry> entries = new ArrayList<>();
	private double levelAmount;

	public Account()
	{
	}

	public Account(String name, String description, int type)
	{
		setName(name);
		setDescription(description);
		setType(type);
	}

	public BudgetLine getLine()
	{
		return line;
	}

	public void setLine(BudgetLine line)
	{
		this.line = line;
	}

	/** The line that holds this account. */
	public BudgetLine getParent()
	{
		return line;
	}

	public ArrayList getEntries()
	{
		return entries;
	}

	/** Adds the row at the end of the account, before its total row when it has one. */
	public void addEntry(BudgetEntry entry)
	{
		int at = entries.size();
		while (at > 0 && entry.getType() != 201 && entries.get(at - 1).getType() == 201)
			at--;
		entries.add(at, entry);
		entry.setAccount(this);
	}

	public void setLevelAmount(double levelAmount)
	{
		this.levelAmount = levelAmount;
	}
}
