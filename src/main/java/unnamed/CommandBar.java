package unnamed;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar under the desktop: the active budget's name, its fringes and its grand total.
 */
public class CommandBar extends JPanel implements Views.View
{
	/** An empty budget stands in while none is open. */
	private BudgetDocument budget = new BudgetDocument();
	private final JLabel name = new JLabel(" ");
	private final JLabel fringes = new JLabel(" ");
	private final JLabel total = new JLabel(" ");
	private final FilterPanel filterPanel = new FilterPanel();

	public CommandBar()
	{
		super(new FlowLayout(FlowLayout.LEFT, 16, 2));
		setBorder(BorderFactory.createEtchedBorder());
		add(name);
		add(fringes);
		add(total);
	}

	public BudgetDocument getBudget()
	{
		return budget;
	}

	public void setBudget(BudgetDocument budget)
	{
		this.budget = budget;
	}

	/** Shows the totals of the active budget, or nothing while none is open. */
	public void refresh()
	{
		BudgetDocument doc = AppState.getInstance().getActiveController().workspace.getDocument();
		if (doc == null)
		{
			name.setText(" ");
			fringes.setText(" ");
			total.setText(" ");
			return;
		}
		double fringeTotal = 0.0;
		double grandTotal = 0.0;
		for (BudgetLine line : (java.util.ArrayList<BudgetLine>) doc.getRows())
			if (line.getType() == 201)
			{
				fringeTotal = line.getFringeTotals() == null ? 0.0 : line.getFringeTotals().getTotal();
				grandTotal = line.getAmount();
			}
		String symbol = doc.getSettings().getCurrencySymbol();
		name.setText(doc.getName());
		fringes.setText("Fringes: " + Formats.formatAmount(NumberFormatter.format(fringeTotal), symbol));
		total.setText("Grand Total: " + Formats.formatAmount(NumberFormatter.format(grandTotal), symbol));
	}

	public void update()
	{
		refresh();
	}

	public void reload()
	{
		refresh();
	}

	/** The filter of a filtered recalculation; it is not shown in the bar. */
	public FilterPanel getFilterPanel()
	{
		return filterPanel;
	}

	/** The sheet of the active budget. */
	public SheetModel getSheetModel()
	{
		return budget.getSheet();
	}

	/** The active budget's window, or null. */
	public BudgetWindow getActiveSpreadsheet()
	{
		return AppState.getInstance().getActiveController().getScreen().getActiveFrame();
	}
}
