package unnamed;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;

import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

/**
 * How the keys move through the level windows of a budget window. With scroll wrap on, Right
 * past the last column goes on at the first column of the next row, and Left before the first
 * column at the last column of the row above; with it off they stop at the row's ends.
 */
public class PageView
{
	private final JDesktopPane area;
	private boolean scrollWrap = true;

	/** The way through the level windows that the budget area holds, now and later. */
	public PageView(JDesktopPane area)
	{
		this.area = area;
		area.addContainerListener(new ContainerAdapter()
		{
			public void componentAdded(ContainerEvent e)
			{
				if (e.getChild() instanceof BudgetFrame)
					apply((BudgetFrame) e.getChild());
			}
		});
	}

	public void setScrollWrap(boolean wrap)
	{
		scrollWrap = wrap;
		for (JInternalFrame frame : area.getAllFrames())
			if (frame instanceof BudgetFrame)
				apply((BudgetFrame) frame);
	}

	private void apply(BudgetFrame frame)
	{
		javax.swing.InputMap keys = frame.getTable().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		keys.put(KeyStroke.getKeyStroke("RIGHT"), scrollWrap ? "selectNextColumnCell" : "selectNextColumn");
		keys.put(KeyStroke.getKeyStroke("LEFT"), scrollWrap ? "selectPreviousColumnCell" : "selectPreviousColumn");
	}
}
