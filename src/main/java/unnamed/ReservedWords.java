package unnamed;

import com.epservices.ui.EPCaptureKeyStroke;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

public class ReservedWords
{
	/** The reserved word the last name checked ended with. */
	private static String reservedWord;

	/** Breaks the text of a cell into its words: "Grip, 2nd unit" gives Grip, 2nd and unit. */
	public static ArrayList split(String text)
	{
		ArrayList<String> words = new ArrayList<>(Arrays.asList(text.trim().split("[\\s,;:/()]+")));
		words.remove("");
		return words;
	}

	/**
	 * True when the last word of the name is one the formula language keeps for itself (TRUE,
	 * FALSE or a function's name, in any case): "petty sum" does, "checksum" does not. The word is
	 * kept for getReservedWord.
	 */
	public static boolean endsWithReservedWord(String name)
	{
		ArrayList words = split(name);
		if (words.isEmpty() || !Formula.isReservedWord((String) words.get(words.size() - 1)))
			return false;
		reservedWord = (String) words.get(words.size() - 1);
		return true;
	}

	/** The reserved word the last name that endsWithReservedWord refused ended with. */
	public static String getReservedWord()
	{
		return reservedWord;
	}

	/**
	 * Adds the component to the container at the row and column, spanning h rows and w columns,
	 * with the weights, insets and internal padding given.
	 *
	 * @param anchor 0 centre, 1 north, 2 north-east, 3 east, 4 south-east, 5 south, 6 south-west,
	 *        7 west, 8 north-west, 9 the top of the line (GridBagConstraints.CENTER onwards)
	 * @param fill 'H' horizontal, 'V' vertical, 'B' both, anything else none
	 */
	public static void addComponent(GridBagLayout layout, Container container, Component component, int row, int col, int h, int w,
		int wx, int wy, int anchor, char fill, int top, int left, int bottom, int right, int ipadx, int ipady)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = row;
		c.gridx = col;
		c.gridheight = h;
		c.gridwidth = w;
		c.weightx = wx;
		c.weighty = wy;
		c.anchor = GridBagConstraints.CENTER + anchor;
		c.fill = fill == 'H' ? GridBagConstraints.HORIZONTAL : fill == 'V' ? GridBagConstraints.VERTICAL
			: fill == 'B' ? GridBagConstraints.BOTH : GridBagConstraints.NONE;
		c.insets = new Insets(top, left, bottom, right);
		c.ipadx = ipadx;
		c.ipady = ipady;
		layout.setConstraints(component, c);
		container.add(component);
	}

	/** Stops the component, when it is a container, from catching the key. */
	public static void unregister(Object component, EPCaptureKeyStroke keyStroke)
	{
		if (component instanceof Container)
			keyStroke.unregister((Container) component);
	}
}
