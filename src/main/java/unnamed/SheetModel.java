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
	/** Selects the top-sheet row of that id in the budget's window, or else its first row. */
	public void selectRow(int id)
	{
		BudgetLevelFrame top = topSheet();
		if (top == null || top.getRows().isEmpty())
			return;
		BudgetRow row = (BudgetRow) top.getRows().get(0);
		for (Object line : top.getRows())
			if (((BudgetRow) line).getId() == id)
				row = (BudgetRow) line;
		top.select(row);
	}

	/** Redraws the budget's window. */
	public void refresh()
	{
		BudgetLevelFrame top = topSheet();
		if (top != null)
			((BudgetFrame2) javax.swing.SwingUtilities.getAncestorOfClass(BudgetFrame2.class, top)).reload();
	}

	/** The top sheet of the window whose budget this sheet belongs to, or null. */
	private BudgetLevelFrame topSheet()
	{
		for (javax.swing.JInternalFrame frame : AppState.getInstance().getMainDesktop().getAllFrames())
			if (frame instanceof BudgetFrame2 && ((BudgetFrame2) frame).getModel() == this)
				for (javax.swing.JInternalFrame level : ((BudgetFrame2) frame).getBudgetArea().getAllFrames())
					if (level instanceof BudgetLevelFrame)
						return (BudgetLevelFrame) level;
		return null;
	}
}
