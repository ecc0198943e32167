package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class OtherExportDialog extends JDialog
{
	public OtherExportDialog(JFrame owner, BudgetDocument document)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
