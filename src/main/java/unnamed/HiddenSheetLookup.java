package unnamed;

import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * The windows of the active budget's 4th-level worksheets: a window for a hidden sheet, and a new
 * sheet shown in its window.
 */
public class HiddenSheetLookup
{
	/**
	 * A new window for the active budget's sheet of that name, with the bounds of the budget's
	 * area, or null when it has none.
	 */
	public JInternalFrame find(String name)
	{
		AppState app = AppState.getInstance();
		FocusTarget view = app.getPrimaryPanel() == null ? null : app.getPrimaryPanel().findTarget(name);
		if (view == null)
			return null;
		JInternalFrame frame = new WorksheetFrame(app.getActiveController().getBudget(), view);
		frame.setBounds(0, 0, app.getSecondaryDesktop().getWidth(), app.getSecondaryDesktop().getHeight());
		return frame;
	}

	/**
	 * Adds a 30 x 10 worksheet of that name to the active budget and shows it, maximised, in the
	 * budget's area. A name holding / \ ? * [ or ] is refused with a message.
	 */
	public void addLevel(String name)
	{
		AppState app = AppState.getInstance();
		try
		{
			app.getPrimaryPanel().addSheet(7, name, 30, 10);
		}
		catch (InvalidNameException e)
		{
			JOptionPane.showMessageDialog(app.getMainFrame(), "The worksheet name cannot contain the following characters: / \\ ? * [ ].",
				"Worksheet Name error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		app.getActiveController().getBudget().setModified(true);
		JDesktopPane area = app.getSecondaryDesktop();
		JInternalFrame frame = find(name);
		area.add(frame);
		frame.setVisible(true);
		try
		{
			frame.setMaximum(true);
			frame.setSelected(true);
		}
		catch (PropertyVetoException e)
		{
			return;
		}
	}
}
