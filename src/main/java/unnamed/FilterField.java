package unnamed;

import javax.swing.JTextField;

/**
 * The keys of the rows a filtered recalculation works on, as the user typed them.
 */
public class FilterField extends JTextField
{
	/** Empties the field once the filtered recalculation is done. */
	public void clear()
	{
		setText("");
	}
}
