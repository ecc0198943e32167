package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;

public class OkCancelPanel extends JPanel
{
	public JButton getOkButton()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public JButton getCancelButton()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
