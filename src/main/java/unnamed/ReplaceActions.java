package unnamed;

import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Edit > Find and Replace: asks for the text to find and its replacement, then steps through the
 * active budget's occurrences in FindReplaceDialog.
 */
public class ReplaceActions
{
	/** The longest text to find or to replace it with. */
	public static final int MAX_TEXT = 100;

	public static void findAndReplace()
	{
		AppState app = AppState.getInstance();
		BudgetWindow frame = app.getActiveController().getScreen().getActiveFrame();
		if (frame == null)
			return;
		frame.commitEdits();
		LimitedTextField find = new LimitedTextField(MAX_TEXT);
		LimitedTextField replace = new LimitedTextField(MAX_TEXT);
		JPanel panel = new JPanel(new GridLayout(4, 1));
		panel.add(new JLabel("Find what:"));
		panel.add(find);
		panel.add(new JLabel("Replace with:"));
		panel.add(replace);
		JOptionPane ask = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION)
		{
			/** OK stays the default button, and the cursor starts in the text to find. */
			public void selectInitialValue()
			{
				super.selectInitialValue();
				find.requestFocusInWindow();
			}
		};
		JDialog dialog = ask.createDialog(app.getMainFrame(), "Find and Replace");
		dialog.setVisible(true);
		dialog.dispose();
		if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(ask.getValue()))
			return;
		if (find.getText().length() == 0)
		{
			JOptionPane.showMessageDialog(app.getMainFrame(), "Please enter the text to find.", "Find and Replace", JOptionPane.WARNING_MESSAGE);
			return;
		}
		ReplaceSelection engine = new ReplaceSelection(frame.getDocument(), find.getText(), replace.getText());
		if (engine.isExhausted())
		{
			showSummary(engine);
			return;
		}
		FindReplaceDialog steps = new FindReplaceDialog(app.getMainFrame(), frame.getDocument(), engine);
		steps.setVisible(true);
		steps.dispose();
	}

	/** Tells the user how the search ended: nothing found, or how many occurrences were replaced. */
	public static void showSummary(ReplaceEngine engine)
	{
		String message = engine.isExhausted() ? "No occurrences were found." : engine.replacedCount() + " occurrence(s) replaced.";
		JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), message, "Find and Replace", JOptionPane.INFORMATION_MESSAGE);
	}
}
