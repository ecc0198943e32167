package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Sets how the active budget may be used: read only (its level windows take no edits, and Save
 * offers another name) and restricted (it may not be saved under another name, exported or
 * imported into). The state is the budget's status, which its file keeps.
 */
public class SecurityDialog extends JDialog
{
	private final BudgetDocument document;
	final JCheckBox readOnlyBox = new JCheckBox("Read only: the budget cannot be changed");
	final JCheckBox restrictedBox = new JCheckBox("Restricted: the budget cannot be saved under another name, exported or imported into");

	/** A modal dialog over the main window for the active budget. */
	public SecurityDialog(JFrame owner, Frame budgetFrame)
	{
		super(owner, "Security", true);
		document = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
		JPanel choices = new JPanel(new GridLayout(0, 1, 4, 4));
		choices.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (document == null)
			choices.add(new JLabel("No budget is open."));
		else
		{
			choices.add(new JLabel("Budget: " + document.getName()));
			readOnlyBox.setSelected(document.getStatus() < -3);
			restrictedBox.setSelected(document.getStatus() == -3 || document.getStatus() == -5);
			choices.add(readOnlyBox);
			choices.add(restrictedBox);
			JButton ok = new JButton("OK");
			ok.addActionListener(e -> {
				apply();
				setVisible(false);
			});
			buttons.add(ok);
			getRootPane().setDefaultButton(ok);
		}
		JButton cancel = new JButton(document == null ? "Close" : "Cancel");
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(cancel);
		getContentPane().add(choices, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Gives the budget the status the boxes stand for. A change is one to save, and the title,
	 * the menus and the restricted flag follow it.
	 */
	void apply()
	{
		int status = statusOf(document.getStatus(), readOnlyBox.isSelected(), restrictedBox.isSelected());
		if (status == document.getStatus())
			return;
		Controller controller = AppState.getInstance().getActiveController();
		if (controller.getScreen().getActiveFrame() != null)
			controller.getScreen().getActiveFrame().commitEdits();
		document.setStatus(status);
		document.setModified(true);
		Controller.setRestricted(status == -3 || status == -5);
		controller.updateTitle();
		controller.refreshMenus();
		if (controller.getFileMenu() != null)
			controller.getFileMenu().refreshMenuState();
	}

	/**
	 * The status for the choices: -5 read only and restricted, -4 read only (-6 for a budget of
	 * status -2 or -6, as the File menu pairs them), -3 restricted; without either, -2 for those,
	 * 0 for the others, and a status the user may change stays as it is.
	 */
	static int statusOf(int current, boolean readOnly, boolean restricted)
	{
		boolean second = current == -2 || current == -6;
		if (readOnly)
			return restricted ? -5 : second ? -6 : -4;
		if (restricted)
			return -3;
		return second ? -2 : current > -3 ? current : 0;
	}
}
