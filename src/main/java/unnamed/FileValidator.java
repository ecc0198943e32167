package unnamed;

import java.io.File;

public class FileValidator
{
	public boolean validate(File file, boolean showMessage)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
