package unnamed;

import java.io.File;

public class DataSource
{
	public void persist(File file, BudgetDocument document, boolean saving)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public boolean isLoaded()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
