/*
 * Builds a modal dialog whose combo box, text field and check boxes choose how the budget document
 * is written out as delimited text. Export checks the document and the delimiter, asks for a file,
 * confirms any overwrite, then writes an optional header and the rows through the document's own
 * writers in UTF-8. Cancel just disposes the dialog; a finished write also records the folder and
 * closes it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A delimited export of the budget with the choices the menu's own exports fix: the delimiter,
 * a header row, amounts in each row's own currency, the converted amounts beside them, and the
 * total rows of each account.
 */
public class OtherExportDialog extends JDialog
{
	/**
	 * The order matters: delimiter() maps indexes 0 to 2 to fixed characters and any other index
	 * to the Other field.
	 */
	private static final String[] DELIMITERS = { "Comma", "Tab", "Semicolon", "Other:" };
	private final BudgetDocument document;
	private final JComboBox<String> delimiterBox = new JComboBox<>(DELIMITERS);
	private final JTextField otherField = new JTextField(2);
	private final JCheckBox headerBox = new JCheckBox("Header row", true);
	private final JCheckBox nativeBox = new JCheckBox("Amounts in each row's own currency");
	private final JCheckBox convertedBox = new JCheckBox("Converted amounts beside them");
	private final JCheckBox detailedBox = new JCheckBox("Total rows of each account");

	public OtherExportDialog(JFrame owner, BudgetDocument document)
	{
		super(owner, "Other Export", true);
		this.document = document;
		JPanel choices = new JPanel(new GridLayout(0, 1));
		choices.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		JPanel delimiter = new JPanel(new BorderLayout(4, 0));
		delimiter.add(new JLabel("Delimiter:"), BorderLayout.WEST);
		delimiter.add(delimiterBox, BorderLayout.CENTER);
		delimiter.add(otherField, BorderLayout.EAST);
		choices.add(delimiter);
		choices.add(headerBox);
		choices.add(nativeBox);
		choices.add(convertedBox);
		choices.add(detailedBox);
		OkCancelPanel buttons = new OkCancelPanel();
		buttons.getOkButton().setText("Export...");
		buttons.getOkButton().addActionListener(e -> export());
		buttons.getCancelButton().addActionListener(e -> dispose());
		getContentPane().add(choices, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/** The delimiter chosen, or 0 when Other names none. */
	private char delimiter()
	{
		switch (delimiterBox.getSelectedIndex())
		{
			case 0: return ',';
			case 1: return '\t';
			case 2: return ';';
			// Other with "|" gives '|'; an empty field or two characters such as "ab" give 0,
			// which export refuses.
			default: return otherField.getText().length() == 1 ? otherField.getText().charAt(0) : 0;
		}
	}

	/** Asks for the file and writes the budget to it; a cancelled chooser writes nothing. */
	private void export()
	{
		char delimiter = delimiter();
		// With no document the dialog only warns and stays open.
		if (document == null)
		{
			JOptionPane.showMessageDialog(this, "Open a budget to export.", "Other Export", JOptionPane.WARNING_MESSAGE);
			return;
		}
		if (delimiter == 0)
		{
			JOptionPane.showMessageDialog(this, "Type the one character that separates the columns.", "Other Export", JOptionPane.WARNING_MESSAGE);
			return;
		}
		BudgetFileChooser chooser = new BudgetFileChooser();
		// With the accept-all filter off, the chooser offers only the .txt filter added next.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addFilter(".txt", "Delimited files");
		chooser.setDialogTitle("Other Export");
		// Starts in the last directory the window state remembers; a finished export stores the
		// file's folder through setLastExportDir.
		chooser.setCurrentDirectory(new File(WindowState.getInstance().getLastDirectory()));
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getChosenFile();
		if (file.exists() && JOptionPane.showConfirmDialog(this, "This file already exists, do you want to overwrite it?", "Other Export",
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		// Autoflush is on and the text is encoded as UTF-8; the try closes the stream whether the
		// write succeeds or fails.
		try (PrintStream out = new PrintStream(new FileOutputStream(file), true, "UTF-8"))
		{
			if (headerBox.isSelected())
				document.writeDelimitedHeader(out, delimiter, convertedBox.isSelected());
			// The detailed, native and converted boxes go to the writer in that order, then a
			// fixed false and the active controller's screen.
			document.writeDelimited(out, delimiter, detailedBox.isSelected(), nativeBox.isSelected(), convertedBox.isSelected(), false,
				AppState.getInstance().getActiveController().getScreen());
			WindowState.getInstance().setLastExportDir(file.getParent());
			// The dialog closes only after a complete write; after an IOException it stays open
			// with its choices kept.
			dispose();
		}
		catch (IOException e)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "Other Export", "119", "Error writing file");
		}
	}
}
