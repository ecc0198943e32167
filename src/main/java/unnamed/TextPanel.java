package unnamed;

import javax.swing.JPanel;
import javax.swing.JTextPane;

public abstract class TextPanel extends JPanel
{
	public TextPanel(String text, JTextPane textPane)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public abstract String getTitle2();
}
