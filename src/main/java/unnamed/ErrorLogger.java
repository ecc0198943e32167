package unnamed;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Reports an error to the user and writes it, with where it happened, to the error output.
 */
public class ErrorLogger
{
	public static void logError(JFrame frame, Throwable error, String where, String code, String message)
	{
		System.err.println(where + " (" + code + "): " + message);
		if (error != null)
			error.printStackTrace(System.err);
		JOptionPane.showMessageDialog(frame, message, where, JOptionPane.ERROR_MESSAGE);
	}

	public static void logError(JFrame frame, String where, String code, String message)
	{
		logError(frame, null, where, code, message);
	}
}
