package unnamed;

/**
 * The sheet behind a budget's window: it numbers the budget's rows and keeps the window's state.
 */
public class SheetModel
{
	private int lastId = 1000;

	/** A number no other row of the budget has been given in this session. */
	public int nextId()
	{
		return ++lastId;
	}

	public BudgetFrame getBudgetFrame()
	{
		throw new UnsupportedOperationException("gap: issue 10");
	}

	// Gaps filled by later issues
	public void selectRow(int id)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void refresh()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
