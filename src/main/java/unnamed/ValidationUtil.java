package unnamed;

import javax.swing.JOptionPane;

/**
 * Checks of the text typed into a field, and the messages that report it.
 */
public class ValidationUtil
{
	public static boolean isEmpty(String text)
	{
		return text == null || text.length() == 0;
	}

	/** Empty or only spaces. */
	public static boolean isBlank(String text)
	{
		return text == null || text.trim().length() == 0;
	}

	public static void reportInvalid(int field, String label, String kind)
	{
		showError(label + " of " + kind + " cannot be empty (field " + field + ").");
	}

	public static void showError(String message)
	{
		JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), message, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
