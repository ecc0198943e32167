package unnamed;

import java.io.File;

/**
 * Whether a file is a budget this program wrote, which it may then change and save in place.
 */
public class FormatCheck
{
	public static boolean isValid(File file)
	{
		return FileMarker.hasMarker(file, FileMarker.BUDGET);
	}
}
