package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;

public class ExportButtonPanel extends JPanel
{
	public JButton getExportButton()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public JButton getCancelButton()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
