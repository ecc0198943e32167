package unnamed;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class ImportBudgetDialog extends JDialog
{
	public ImportBudgetDialog(JFrame owner)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public File getSourceFile()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public File getTargetFile()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
