package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class CurrenciesDialog extends JDialog
{
	public void open(JFrame owner, Frame budgetFrame)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	public void display(boolean visible)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
