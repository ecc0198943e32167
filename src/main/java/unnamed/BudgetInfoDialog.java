package unnamed;

import java.awt.GridLayout;
import java.text.DateFormat;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.epservices.ui.EPUI;

/**
 * Budget Info: the active budget's file, when it was changed, its status, and the title and
 * author the user gives it.
 */
public class BudgetInfoDialog
{
	private JDialog dialog;
	private BudgetDocument doc;
	private final JTextField title = new JTextField(24);
	private final JTextField author = new JTextField(24);

	/** Builds the dialog over the owner for the budget of that name, the active one. */
	public void setup(JFrame owner, String budgetName)
	{
		doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
		if (doc == null)
		{
			JOptionPane.showMessageDialog(owner, "No budget is open.");
			return;
		}
		FileInfo info = doc.getFileInfo();
		JPanel panel = new JPanel(new GridLayout(0, 2, 8, 4));
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(new JLabel("Budget:"));
		panel.add(new JLabel(budgetName));
		panel.add(new JLabel("File:"));
		panel.add(new JLabel(info.isNamed() ? doc.getPath() : "not saved yet"));
		panel.add(new JLabel("Modified:"));
		panel.add(new JLabel(info.getModifiedDate() == null ? "" : DateFormat.getDateTimeInstance().format(info.getModifiedDate())));
		panel.add(new JLabel("Status:"));
		panel.add(new JLabel(doc.getStatus() < -3 ? "Read only" : doc.getStatus() == -3 ? "Restricted" : "Editable"));
		panel.add(new JLabel("Title:"));
		panel.add(title);
		panel.add(new JLabel("Author:"));
		panel.add(author);
		title.setText(info.getTitle());
		author.setText(info.getAuthor());
		title.setEditable(!doc.isLocked());
		author.setEditable(!doc.isLocked());
		JOptionPane pane = new JOptionPane(panel, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		dialog = pane.createDialog(owner, "Budget Info");
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> {
			if (Integer.valueOf(JOptionPane.OK_OPTION).equals(e.getNewValue()) && !doc.isLocked())
				apply();
		});
	}

	/** Lays the dialog out in the middle of its owner. */
	public void display()
	{
		if (dialog == null)
			return;
		dialog.pack();
		EPUI.center(dialog);
	}

	/** Shows the dialog, modal when asked; OK keeps the title and author typed. */
	public void open(boolean modal)
	{
		if (dialog == null)
			return;
		dialog.setModal(modal);
		dialog.setVisible(true);
	}

	private void apply()
	{
		FileInfo info = doc.getFileInfo();
		if (!title.getText().equals(String.valueOf(info.getTitle())) || !author.getText().equals(String.valueOf(info.getAuthor())))
		{
			info.setTitle(title.getText());
			info.setAuthor(author.getText());
			doc.setModified(true);
		}
	}
}
