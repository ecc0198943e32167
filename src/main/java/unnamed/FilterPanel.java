package unnamed;

import javax.swing.JPanel;

public class FilterPanel extends JPanel
{
	public FilterField getFilterField()
	{
		throw new UnsupportedOperationException("gap: issue 10");
	}
}
