package unnamed;

import java.awt.Color;

/**
 * The program's colours.
 */
public class Palette
{
	/** The colour of the text of menus that list files. */
	public static Color getMenuColor()
	{
		return new Color(0, 0, 0x99);
	}
}
