package unnamed;

import javax.swing.JPanel;

/**
 * The bar under the toolbar that shows the active budget's totals.
 */
public class CommandBar extends JPanel
{
	/** An empty budget stands in while none is open. */
	private BudgetDocument budget = new BudgetDocument();

	public BudgetDocument getBudget()
	{
		return budget;
	}

	public void setBudget(BudgetDocument budget)
	{
		this.budget = budget;
	}

	public void refresh()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public FilterPanel getFilterPanel()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}
}
