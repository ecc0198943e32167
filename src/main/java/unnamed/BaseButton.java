package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

/**
 * A button that stays down when pressed, with one action that can be replaced.
 */
public class BaseButton extends JToggleButton
{
	private ActionListener actionListener;

	public BaseButton(String text)
	{
		super(text);
	}

	/** Replaces the button's action; null leaves it without one. */
	public void setActionListener(ActionListener listener)
	{
		if (actionListener != null)
			removeActionListener(actionListener);
		actionListener = listener;
		if (listener != null)
			addActionListener(listener);
	}

	/** 1 while the button is down, 0 while it is up. */
	public int getMode()
	{
		return isSelected() ? 1 : 0;
	}
}
