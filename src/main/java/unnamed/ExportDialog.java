package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the notes of an export, what the receiving format does differently, before the user
 * goes on with Export or stops with Cancel.
 */
public class ExportDialog extends JDialog
{
	private final ExportButtonPanel buttons = new ExportButtonPanel();

	public ExportDialog(JFrame owner, boolean modal, String notice)
	{
		super(owner, "Export", modal);
		JTextArea text = new JTextArea(notice);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setCaretPosition(0);
		text.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JScrollPane scroll = new JScrollPane(text);
		scroll.setPreferredSize(new Dimension(600, 400));
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	public ExportButtonPanel getButtons()
	{
		return buttons;
	}
}
