package unnamed;

/**
 * An undo entry about an account of a budget: the account and the kind of change, which the
 * subclass reads. The budget and what the change came from are passed along but not kept, so an
 * undo history does not hold on to a closed budget.
 */
public class AbstractUndoableEdit extends javax.swing.undo.AbstractUndoableEdit
{
	protected final Account account;
	protected final int kind;

	public AbstractUndoableEdit(BudgetDocument document, Object source, Account account, int kind)
	{
		this.account = account;
		this.kind = kind;
	}
}
