/*
 * A modal dialog that gathers two file paths, each in a labelled row with a Browse button, and
 * hands them back through its getters once OK finds both to be existing files. The template row
 * starts filled with a template from the template folder. The caller reads getSourceFile and
 * getTargetFile after the dialog closes. Both stay null unless OK succeeded, so null means the
 * user cancelled or closed the window.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the budget text to import, as the Tab Delimited export writes it, and the template the
 * new budget is built on.
 */
public class ImportBudgetDialog extends JDialog
{
	private final JTextField sourceField = new JTextField(30);
	private final JTextField targetField = new JTextField(30);
	/**
	 * Set only by accept, together with targetFile, and only once both checks pass.
	 */
	private File sourceFile;
	private File targetFile;

	public ImportBudgetDialog(JFrame owner)
	{
		super(owner, "Import Budget", true);
		// listFiles gives null when the folder is missing or unreadable, hence the null check.
		// With several templates the first one listed is taken, in whatever order the file system
		// returns them.
		File[] templates = new File(Folders.templateDir).listFiles((dir, name) -> name.endsWith(Controller.getTemplateExtension()));
		if (templates != null && templates.length > 0)
			targetField.setText(templates[0].getPath());
		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		addRow(fields, 0, "Budget text:", sourceField, ".txt", "Tab Delimited files", Folders.exportDir);
		addRow(fields, 1, "Template:", targetField, Controller.getTemplateExtension(), "MMB Templates", Folders.templateDir);
		OkCancelPanel buttons = new OkCancelPanel();
		buttons.getOkButton().addActionListener(e -> accept());
		buttons.getCancelButton().addActionListener(e -> dispose());
		getRootPane().setDefaultButton(buttons.getOkButton());
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	private void addRow(JPanel panel, int row, String label, final JTextField field, final String extension, final String description, final String folder)
	{
		GridBagConstraints at = new GridBagConstraints();
		at.gridy = row;
		at.insets = new Insets(2, 2, 2, 2);
		at.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(label), at);
		// Only the text field gets the extra width. Fill and weight are reset before the button so
		// it keeps its natural size, and each add lands in the next column because gridx is left
		// relative.
		at.fill = GridBagConstraints.HORIZONTAL;
		at.weightx = 1;
		panel.add(field, at);
		at.fill = GridBagConstraints.NONE;
		at.weightx = 0;
		JButton browse = new JButton("Browse...");
		browse.addActionListener(e ->
		{
			BudgetFileChooser chooser = new BudgetFileChooser();
			chooser.addFilter(extension, description);
			// The chooser opens at the path typed in the field, or at the row's default folder
			// when the field is blank.
			chooser.setCurrentDirectory(new File(field.getText().trim().length() > 0 ? field.getText().trim() : folder));
			if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				field.setText(chooser.getSelectedFile().getPath());
		});
		panel.add(browse, at);
	}

	/** Closes the dialog when both files exist; otherwise says which is missing. */
	private void accept()
	{
		File source = new File(sourceField.getText().trim());
		File target = new File(targetField.getText().trim());
		// The budget text is checked before the template, so at most one warning shows per OK. The
		// dialog stays open after either warning.
		if (sourceField.getText().trim().length() == 0 || !source.isFile())
			JOptionPane.showMessageDialog(this, "Choose the budget text file to import.", "Import Budget", JOptionPane.WARNING_MESSAGE);
		else if (targetField.getText().trim().length() == 0 || !target.isFile())
			JOptionPane.showMessageDialog(this, "Choose the template the new budget is built on.", "Import Budget", JOptionPane.WARNING_MESSAGE);
		else
		{
			sourceFile = source;
			targetFile = target;
			dispose();
		}
	}

	/** The budget text chosen, or null when the dialog was cancelled. */
	public File getSourceFile()
	{
		return sourceFile;
	}

	/** The template chosen, or null when the dialog was cancelled. */
	public File getTargetFile()
	{
		return targetFile;
	}
}
