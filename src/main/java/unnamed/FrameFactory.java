package unnamed;

import javax.swing.JDesktopPane;

/**
 * Makes the top-sheet window of a budget window.
 */
public class FrameFactory
{
	/** A top-sheet window, added to the desktop when one is given. */
	public BudgetLevelFrame create(JDesktopPane desktop)
	{
		BudgetLevelFrame frame = new BudgetLevelFrame();
		if (desktop != null)
			desktop.add(frame);
		return frame;
	}
}
