package unnamed;

import java.io.File;

/**
 * Where a budget goes when its file cannot be written or read as usual: written straight to the
 * file, or read back from the file's copy in the back-ups folder.
 */
public class DataSource
{
	private boolean loaded;

	/**
	 * Saving, writes the budget to the file; otherwise reads the budget from the back-up copy of
	 * the file into the document. isLoaded then tells whether that worked.
	 */
	public void persist(File file, BudgetDocument document, boolean saving)
	{
		loaded = false;
		try
		{
			if (saving)
				document.save(file, false, true);
			else
			{
				document.reset();
				document.loadFrom(new File(Folders.backupDir, file.getName()));
				document.refreshOnOpen();
			}
			loaded = true;
		}
		catch (Exception e)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "Data Source", "130",
				(saving ? "Unable to save " : "Unable to recover ") + file.getName() + ".");
		}
	}

	public boolean isLoaded()
	{
		return loaded;
	}
}
