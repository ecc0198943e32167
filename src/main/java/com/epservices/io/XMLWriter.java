package com.epservices.io;

import com.epservices.util.XMLText;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes indented XML elements to another writer. Text is escaped through XMLText.convertTo, and
 * numbers are written so that Integer.parseInt and Double.parseDouble read them back.
 */
public class XMLWriter extends Writer
{
	private final Writer out;
	private int depth;

	public XMLWriter(Writer out)
	{
		this.out = out;
	}

	public void openElement(String name) throws IOException
	{
		indent();
		out.write("<" + name + ">\n");
		depth++;
	}

	public void closeElement(String name) throws IOException
	{
		depth--;
		indent();
		out.write("</" + name + ">\n");
	}

	public void writeElement(String name, String text) throws IOException
	{
		indent();
		out.write("<" + name + ">" + XMLText.convertTo(text == null ? "" : text) + "</" + name + ">\n");
	}

	public void writeElement(String name, int value) throws IOException
	{
		writeElement(name, Integer.toString(value));
	}

	public void writeElement(String name, double value) throws IOException
	{
		writeElement(name, Double.toString(value));
	}

	/** Leaves out a zero. */
	public void writeElementIfData(String name, int value) throws IOException
	{
		if (value != 0)
			writeElement(name, value);
	}

	/** Leaves out null and empty text. */
	public void writeElementIfData(String name, String text) throws IOException
	{
		if (text != null && text.length() > 0)
			writeElement(name, text);
	}

	private void indent() throws IOException
	{
		for (int i = 0; i < depth; i++)
			out.write("  ");
	}

	public void write(char[] cbuf, int off, int len) throws IOException
	{
		out.write(cbuf, off, len);
	}

	public void flush() throws IOException
	{
		out.flush();
	}

	public void close() throws IOException
	{
		out.close();
	}
}
