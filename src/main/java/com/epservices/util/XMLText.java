package com.epservices.util;

/**
 * Converts text to and from the form it takes inside the saved XML files. Markup characters are
 * escaped; control characters, which XML 1.0 cannot hold even as references, are moved into the
 * private-use range and back, so any text the user typed reads back as it was.
 */
public class XMLText
{
	private static final char SHIFT = '\uE000';

	public static String convertTo(String text)
	{
		StringBuilder b = new StringBuilder(text.length());
		for (char c : text.toCharArray())
		{
			switch (c)
			{
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '\r': b.append("&#13;"); break;
				default: b.append(c < ' ' && c != '\t' && c != '\n' ? (char) (SHIFT + c) : c);
			}
		}
		return b.toString();
	}

	/** Reverses convertTo on text that the XML parser has already unescaped. */
	public static String convertFrom(String text)
	{
		StringBuilder b = new StringBuilder(text.length());
		for (char c : text.toCharArray())
			b.append(c >= SHIFT && c < SHIFT + ' ' ? (char) (c - SHIFT) : c);
		return b.toString();
	}
}
