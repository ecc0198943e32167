package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ExportDialog extends JDialog
{
	public ExportDialog(JFrame owner, boolean modal, String notice)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public ExportButtonPanel getButtons()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
