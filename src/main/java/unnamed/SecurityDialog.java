package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class SecurityDialog extends JDialog
{
	public SecurityDialog(JFrame owner, Frame budgetFrame)
	{
		throw new UnsupportedOperationException("gap: issue 9");
	}
}
