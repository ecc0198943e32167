package unnamed;

import java.awt.Font;

public class TextFactory
{
	/** A font given to one element of a report. */
	public class FontSpec
	{
		public FontSpec(String elementId, String fontName, int size, int style)
		{
			throw new UnsupportedOperationException("gap: issue 7");
		}

		public FontSpec(String elementId, Font font)
		{
			throw new UnsupportedOperationException("gap: issue 7");
		}
	}
}
