package unnamed;

import javax.swing.JLabel;

public class Hyperlink extends JLabel
{
	public Hyperlink(String address)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
