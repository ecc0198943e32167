package unnamed;

import java.io.File;

public class FileMarker
{
	public static boolean hasMarker(File file, String marker)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
