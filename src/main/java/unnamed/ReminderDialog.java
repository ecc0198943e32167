package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ReminderDialog extends JDialog
{
	public ReminderDialog(JFrame owner)
	{
		throw new UnsupportedOperationException("gap: issue 9");
	}
}
