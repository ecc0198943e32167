package unnamed;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class GroupsDialog extends JDialog
{
	public GroupsDialog(JFrame owner, Frame budgetFrame)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	public void reload()
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
