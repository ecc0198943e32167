/*
 * An undoable edit that flips the application lock and, when unlocking, recalculates group flags
 * for the inherited account. The inherited kind decides which direction unlocks.
 */
package unnamed;

import javax.swing.undo.CannotUndoException;

public class AccountRecalculateEdit extends AbstractUndoableEdit
{

	public AccountRecalculateEdit(BudgetDocument document, Account account, int kind)
	{
		super( document, null, account, kind);
	}

	public void undo() throws CannotUndoException
	{
		super.undo();
		// Kind 0 unlocks and recalculates on undo and locks on redo. Kind 1 does the reverse. Any
		// other kind locks in both directions.
		if (kind == 0)
		{
			AppState.getInstance().setLocked(false);
			BudgetCalculator.recalculateGroupFlags(account, false, true);
		}
		else
		{
			AppState.getInstance().setLocked(true);
		}
	}

	public void redo() throws CannotUndoException
	{
		super.redo();
		if (kind == 1)
		{
			AppState.getInstance().setLocked(false);
			BudgetCalculator.recalculateGroupFlags(account, false, true);
		}
		else
		{
			AppState.getInstance().setLocked(true);
		}
	}

	public String getPresentationName()
	{
		// The trailing colon and space carry into the Undo and Redo labels built below.
		return "Account Recalculate: ";
	}

	public String getUndoPresentationName()
	{
		try
		{
			return "Undo " + getPresentationName();
		}
		catch (UndoException x)
		{
			return null;
		}
	}

	public String getRedoPresentationName()
	{
		try
		{
			return "Redo " + getPresentationName();
		}
		catch (UndoException x)
		{
			return null;
		}
	}

}
