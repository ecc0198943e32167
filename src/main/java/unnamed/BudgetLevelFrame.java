package unnamed;

import java.util.ArrayList;

/**
 * The top sheet of a budget: its lines, each a category, and the totals.
 */
public class BudgetLevelFrame extends CategoryFrame
{
	private int id;

	public BudgetLevelFrame()
	{
		super("Top Sheet", null);
		setClosable(false);
	}

	/** Makes the window ready to show its budget. */
	public void initialize()
	{
		setVisible(true);
		try
		{
			setMaximum(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			return;
		}
	}

	/** Made maximised before it had a size, the top sheet is restored to its budget area's size. */
	public java.awt.Rectangle getNormalBounds()
	{
		java.awt.Rectangle bounds = super.getNormalBounds();
		return bounds.isEmpty() && getDesktopPane() != null ? new java.awt.Rectangle(getDesktopPane().getSize()) : bounds;
	}

	/** The id of the budget shown. */
	public void setId(int id)
	{
		this.id = id;
	}

	public ArrayList getRows()
	{
		return getDocument().getRows();
	}

	/** Selects the row of the top sheet. */
	public void select(BudgetRow row)
	{
		int at = getShownRows().indexOf(row);
		if (at >= 0)
			table.setRowSelectionInterval(at, at);
	}

	protected BudgetFrame open(BudgetRow row)
	{
		return new CategoryFrame((BudgetLine) row);
	}

	/** The top sheet takes no edits. */
	public void setReadOnly()
	{
		readOnly = true;
	}
}
