package unnamed;

import java.io.File;

public class BudgetImporter
{
	public BudgetImporter(File source, File target)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public BudgetFrame2 createFrame()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void run()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
