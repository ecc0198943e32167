package unnamed;

import javax.swing.JInternalFrame;

/**
 * A window of the main desktop that shows a budget, one of the windows that tiling arranges.
 */
public class SheetFrame extends JInternalFrame
{
	public SheetFrame(String title)
	{
		super(title, true, true, true, true);
	}
}
