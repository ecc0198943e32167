package unnamed;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 * Holds the view of a budget window and knows the frame that owns it, which the setup dialogs
 * take as their owner.
 */
public class ViewHolder
{
	private final BudgetWindow frame;

	/** The holder of the budget window's view; null for no budget window. */
	public ViewHolder(BudgetWindow frame)
	{
		this.frame = frame;
	}

	/** The frame that shows the budget window, or the main window when there is none. */
	public Frame getOwnerFrame()
	{
		Frame owner = frame == null ? null : (Frame) SwingUtilities.getAncestorOfClass(Frame.class, frame);
		return owner != null ? owner : AppState.getInstance().getMainFrame();
	}

	/** The page layout of the active budget window's view; null when the report window is selected. */
	public PageLayout getLayout()
	{
		return PageLayout.getActive();
	}
}
