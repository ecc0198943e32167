package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * The Globals dialog. It is not modal: the Setup menu goes on after showing it.
 */
public class EventHandler extends JDialog
{
	public EventHandler(JFrame owner)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	public void setSettings(GlobalSettings settings)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	public FocusTarget getFocusTarget()
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	/** Tells the dialog that the budget was saved under another name. */
	public void notifyChange()
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
