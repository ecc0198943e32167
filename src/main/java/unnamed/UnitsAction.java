package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class UnitsAction implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
