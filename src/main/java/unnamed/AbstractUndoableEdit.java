package unnamed;

import java.util.ArrayList;

/**
 * An undo entry about an account of a budget: the account and the kind of change, which the
 * subclass reads, and copies of the account's detail rows before the change and after it, which
 * undo and redo put back. The budget and what the change came from are passed along but not
 * kept, so an undo history does not hold on to a closed budget.
 */
public class AbstractUndoableEdit extends javax.swing.undo.AbstractUndoableEdit
{
	protected final Account account;
	protected final int kind;
	private final ArrayList<BudgetEntry> before;
	private ArrayList<BudgetEntry> after;

	/** Made before the change: keeps the account's detail rows as they are. */
	public AbstractUndoableEdit(BudgetDocument document, Object source, Account account, int kind)
	{
		this.account = account;
		this.kind = kind;
		before = copy(account.getEntries());
	}

	/** Keeps the rows as the change left them and puts back those from before it. */
	public void undo()
	{
		super.undo();
		after = copy(account.getEntries());
		putBack(before);
	}

	public void redo()
	{
		super.redo();
		putBack(after);
	}

	private static ArrayList<BudgetEntry> copy(ArrayList<BudgetEntry> rows)
	{
		ArrayList<BudgetEntry> copies = new ArrayList<>();
		for (BudgetEntry row : rows)
			copies.add((BudgetEntry) row.clone());
		return copies;
	}

	/** Gives the account copies of the kept rows, sums them into the totals above and redraws. */
	private void putBack(ArrayList<BudgetEntry> rows)
	{
		account.getEntries().clear();
		account.getEntries().addAll(copy(rows));
		BudgetCalculator.recalculateGroupPartial(account, false, true, true);
	}
}
