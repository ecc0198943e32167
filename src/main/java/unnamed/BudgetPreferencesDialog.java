package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class BudgetPreferencesDialog extends JDialog
{
	public BudgetPreferencesDialog(JFrame owner, Frame budgetFrame)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
