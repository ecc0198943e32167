package unnamed;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * The header above a pane of text: the title that the subclass gives, and under it the first line
 * of the text. A click on the header brings the pane back to the start of the text.
 */
public abstract class TextPanel extends JPanel
{
	public TextPanel(String text, final JTextPane textPane)
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		JLabel title = new JLabel(getHeaderTitle());
		title.setFont(title.getFont().deriveFont(Font.BOLD));
		add(title, BorderLayout.NORTH);
		String first = text == null ? "" : text.split("\n", 2)[0];
		add(new JLabel(first), BorderLayout.CENTER);
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				textPane.setCaretPosition(0);
			}
		});
	}

	/** The title of the header. */
	public abstract String getHeaderTitle();
}
