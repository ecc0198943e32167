package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public class ReservedWords
{
	/** Breaks the text of a cell into its words: "Grip, 2nd unit" gives Grip, 2nd and unit. */
	public static ArrayList split(String text)
	{
		ArrayList<String> words = new ArrayList<>(Arrays.asList(text.trim().split("[\\s,;:/()]+")));
		words.remove("");
		return words;
	}
}
