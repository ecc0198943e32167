package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Writes a budget prepared for the classic format to its .mmb file, in the program's budget
 * format, marked as the program's own so that it opens again for editing.
 */
public class ClassicMmbSaver
{
	public ClassicMmbSaver(String path, BudgetDocument document)
	{
		try
		{
			document.save(new File(path), false, true);
		}
		catch (IOException e)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "ExportToMMB", "119", "Error writing file " + path);
		}
	}
}
