package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class BudgetComparisonDialog extends JDialog
{
	public BudgetComparisonDialog(JFrame owner)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
