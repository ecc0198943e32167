package unnamed;

import java.io.File;

public class FileManager
{
	public boolean checkFile(File file, boolean showMessage)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
