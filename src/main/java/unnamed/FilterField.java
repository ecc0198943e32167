package unnamed;

import javax.swing.JTextField;

public class FilterField extends JTextField
{
	public void clear()
	{
		throw new UnsupportedOperationException("gap: issue 10");
	}
}
