package unnamed;

import javax.swing.JPanel;

/**
 * The panel that holds the filter field.
 */
public class FilterPanel extends JPanel
{
	private final FilterField filterField = new FilterField();

	public FilterPanel()
	{
		add(filterField);
	}

	public FilterField getFilterField()
	{
		return filterField;
	}
}
