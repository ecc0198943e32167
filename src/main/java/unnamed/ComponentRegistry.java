package unnamed;

import javax.swing.JLabel;

/**
 * A line of text in a dialog: a caption, a count or a status message.
 */
public class ComponentRegistry extends JLabel
{
	public ComponentRegistry()
	{
		super();
	}

	public ComponentRegistry(String text)
	{
		super(text);
	}
}
