package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class BudgetFilter implements FilenameFilter
{
	public boolean accept(File dir, String name)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public boolean accept(String name)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
