package unnamed;

import javax.swing.JToolBar;

/**
 * A tool bar along the top of a dialog.
 */
public class ToolBarBase extends JToolBar
{
	public ToolBarBase()
	{
		super();
	}
}
