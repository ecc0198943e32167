package unnamed;

public class Constants
{
	/** The budget font's styles, by the index the BUDGETFONT_STYLE setting holds. */
	public static final String[] FONT_STYLES = { "PLAIN", "BOLD", "ITALIC", "BOLDITALIC" };
}
