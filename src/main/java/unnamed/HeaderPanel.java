package unnamed;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * The tool bar at the top of a sheet's window or of a list of sheets: a title, then the tools
 * added to it. The title names the sheet shown, or, in list mode, says what the list holds.
 */
public abstract class HeaderPanel extends JToolBar
{
	public static final int DEFAULT_STYLE = 0;
	public static final int LIST_MODE = 1;
	/** The title keeps this width, so the tools after it stay in place as it changes. */
	private static final int TITLE_WIDTH = 260;
	private final JLabel title = new JLabel();

	/**
	 * @param target the sheet shown, or null
	 * @param mode LIST_MODE for a list of sheets, whose title is headerText()
	 */
	public HeaderPanel(FocusTarget target, int mode)
	{
		setFloatable(false);
		title.setPreferredSize(new java.awt.Dimension(TITLE_WIDTH, title.getFontMetrics(title.getFont()).getHeight()));
		add(title);
		addSeparator();
		showTarget(target, null, mode == LIST_MODE ? headerText() : null);
	}

	/** DEFAULT_STYLE shows the title in bold; any other style in plain text. */
	public void setStyle(int style)
	{
		title.setFont(title.getFont().deriveFont(style == DEFAULT_STYLE ? Font.BOLD : Font.PLAIN));
	}

	/** Shows the sheet, laid out with the options (a ViewOptions, or null), under the title. */
	public void showTarget(FocusTarget target, Object options, String text)
	{
		layoutSheets(target, (ViewOptions) options);
		title.setText(text == null ? "" : text);
	}

	/** Lays out the sheet shown in the header. */
	public abstract void layoutSheets(FocusTarget current, ViewOptions options);

	/** The title in list mode. */
	public abstract String headerText();
}
