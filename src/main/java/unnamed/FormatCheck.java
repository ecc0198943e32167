package unnamed;

import java.io.File;

public class FormatCheck
{
	public static boolean isValid(File file)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
