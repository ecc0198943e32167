package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The markers at the head of the program's files: a comment after the XML declaration that
 * tells a budget the program wrote ("EP"), and the back-up copies' marks.
 */
public class FileMarker
{
	/** The marker of the budgets this program writes. */
	public static final String BUDGET = "EP";

	/** The comment that carries the marker. */
	public static String marker(String name)
	{
		return "<!--" + name + "-->";
	}

	/** True when one of the file's first lines carries the marker. */
	public static boolean hasMarker(File file, String marker)
	{
		try (BufferedReader in = new BufferedReader(new FileReader(file)))
		{
			String line;
			for (int i = 0; i < 4 && (line = in.readLine()) != null; i++)
				if (line.contains(marker(marker)))
					return true;
		}
		catch (IOException e)
		{
			return false;
		}
		return false;
	}
}
