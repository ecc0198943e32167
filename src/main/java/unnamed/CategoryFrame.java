package unnamed;

import java.util.ArrayList;

/**
 * The accounts of a top-sheet line.
 */
public class CategoryFrame extends BudgetFrame
{
	private final BudgetLine line;
	/** Set for a top sheet shown read-only. */
	boolean readOnly;

	public CategoryFrame(BudgetLine line)
	{
		this(line.getName() + " " + (line.getDescription() == null ? "" : line.getDescription()), line);
	}

	protected CategoryFrame(String title, BudgetLine line)
	{
		super(title, null);
		this.line = line;
	}

	public ArrayList getRows()
	{
		return line == null ? new ArrayList() : line.getAccounts();
	}

	/** The rows as the table shows them: the lines or accounts, an empty row for a new one, the totals. */
	ArrayList getShownRows()
	{
		ArrayList rows = new ArrayList(getRows());
		int at = rows.size();
		while (at > 0 && ((BudgetRow) rows.get(at - 1)).getType() != 1)
			at--;
		rows.add(at, null);
		return rows;
	}

	int getCaptionKind()
	{
		return 0;
	}

	int getColumnCount()
	{
		return 7;
	}

	Object getValue(BudgetRow row, int col)
	{
		if (row == null)
			return null;
		switch (col)
		{
			case 0: return row.getName();
			case 1: return row.getDescription();
			case 2: return row.getFringeAmount();
			case 3: return row.getAmount();
			case 4: return row.getOriginalAmount();
			case 5: return row instanceof BudgetLine && row.getType() == 3 ? ((BudgetLine) row).getRate() : null;
			default: return row.getVariance();
		}
	}

	boolean isEditable(BudgetRow row, int col)
	{
		return !readOnly && !getDocument().isLocked() && (row == null || row.getType() == 1) && col <= 1;
	}

	/**
	 * The number and title can be changed; typed into the empty row, they add a category to the
	 * top sheet or an account to the line, which is recalculated and redrawn.
	 */
	void setValue(BudgetRow row, int col, String text)
	{
		boolean added = row == null;
		if (added && text.trim().length() == 0)
			return;
		if (added)
			row = line == null ? BudgetInitializer.addCategory(getDocument(), "", "", "") : BudgetInitializer.addAccount(line, "", "");
		if (col == 0 && text.trim().length() > 0)
			row.setName(text.trim());
		else if (col == 1)
			row.setDescription(text);
		getDocument().setModified(true);
		if (added)
			BudgetCalculator.recalculateAll();
	}

	protected BudgetFrame open(BudgetRow row)
	{
		return new BudgetFrame((Account) row);
	}
}
