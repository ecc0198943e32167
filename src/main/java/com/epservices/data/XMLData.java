package com.epservices.data;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler for one element of a saved file. The handler of the enclosing element attaches it
 * when its element starts; it collects the text of each child element in contents, and hands the
 * parser back to its parent when its own element ends. The parser must be namespace-aware, since
 * the handlers compare local names.
 */
public class XMLData extends DefaultHandler
{
	protected XMLReader parser;
	protected ContentHandler parent;
	protected StringBuffer contents = new StringBuffer();

	/**
	 * Makes this handler the parser's content handler until its element ends.
	 */
	public void attach(XMLReader parser, ContentHandler parent)
	{
		this.parser = parser;
		this.parent = parent;
		this.contents = new StringBuffer();
		parser.setContentHandler(this);
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes)
		throws SAXException
	{
		contents.setLength(0);
	}

	public void characters(char[] ch, int start, int length) throws SAXException
	{
		contents.append(ch, start, length);
	}
}
