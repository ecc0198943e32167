package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Steps through every occurrence of a text, in any case, in the budget's own rows: the
 * descriptions of its lines, accounts and detail rows, and the Amount, X and Rate of the detail
 * rows (numbers or formulas), in the order the budget shows them. The subclass gives the
 * replacement. A replacement marks the budget changed and recalculates it, so a number replaced
 * in a formula changes the totals.
 */
public abstract class ReplaceEngine
{
	/** The description's place among the texts of a row; the entry fields are 0 to 2. */
	private static final int DESCRIPTION = -1;
	private final BudgetDocument document;
	private final String text;
	/** The texts searched: each a row and the place of the text in it. */
	private final ArrayList<Object[]> places = new ArrayList<>();
	private int place;
	/** Where the current occurrence starts in its text, or -1 once there is none. */
	private int start = -1;
	private int found;
	private int replaced;

	protected ReplaceEngine(BudgetDocument document, String text)
	{
		this.document = document;
		this.text = text;
		for (BudgetLine line : (ArrayList<BudgetLine>) document.getRows())
			if (line.getType() == 1)
			{
				places.add(new Object[] { line, DESCRIPTION });
				for (Account account : (ArrayList<Account>) line.getAccounts())
					if (account.getType() == 1)
					{
						places.add(new Object[] { account, DESCRIPTION });
						for (BudgetEntry entry : (ArrayList<BudgetEntry>) account.getEntries())
							if (entry.getType() == 1)
								for (int field = DESCRIPTION; field <= BudgetEntry.FIELD_RATE; field++)
									places.add(new Object[] { entry, field });
					}
			}
		seek(0, 0);
	}

	/** The text that takes the place of each occurrence. */
	protected abstract String replacement();

	/**
	 * The current occurrence: the whole text it is in, its first index and its last index; null
	 * when there is none.
	 */
	public Object[] getSelectionState()
	{
		if (start < 0)
			return null;
		return new Object[] { read(places.get(place)), start, start + text.length() - 1 };
	}

	/** Replaces the current occurrence and moves on to the next. */
	public void replaceCurrent()
	{
		if (start < 0)
			return;
		replace();
		recalculate();
	}

	/** Replaces the current occurrence and every one after it. */
	public void replaceAll()
	{
		if (start < 0)
			return;
		while (start >= 0)
			replace();
		recalculate();
	}

	/** Leaves the current occurrence as it is and moves on to the next. */
	public void skipCurrent()
	{
		if (start >= 0)
			seek(place, start + text.length());
	}

	/** True once the search has passed the last occurrence. */
	public boolean isFinished()
	{
		return found > 0 && start < 0;
	}

	/** True when the text occurs nowhere in the budget. */
	public boolean isExhausted()
	{
		return found == 0;
	}

	public int replacedCount()
	{
		return replaced;
	}

	private void replace()
	{
		String old = read(places.get(place));
		String next = old.substring(0, start) + replacement() + old.substring(start + text.length());
		write(places.get(place), next);
		replaced++;
		seek(place, start + replacement().length());
	}

	/** Finds the first occurrence from the index of the text at the place onwards. */
	private void seek(int from, int index)
	{
		for (place = from; place < places.size(); place++, index = 0)
		{
			String value = read(places.get(place));
			for (int at = index; value != null && text.length() > 0 && at + text.length() <= value.length(); at++)
				if (value.regionMatches(true, at, text, 0, text.length()))
				{
					start = at;
					found++;
					return;
				}
		}
		start = -1;
	}

	private static String read(Object[] place)
	{
		int field = (Integer) place[1];
		return field == DESCRIPTION ? ((BudgetRow) place[0]).getDescription() : ((BudgetEntry) place[0]).getField(field);
	}

	private static void write(Object[] place, String value)
	{
		int field = (Integer) place[1];
		if (field == DESCRIPTION)
			((BudgetRow) place[0]).setDescription(value);
		else
			((BudgetEntry) place[0]).setField(field, value);
	}

	/** Marks the budget changed and recalculates it, which redraws its windows. */
	private void recalculate()
	{
		document.setModified(true);
		BudgetCalculator.recalculateBudget(true);
	}
}
