package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts the names of the program's budget files: budgets, templates, and the older .epb and
 * classic .mmb files.
 */
public class BudgetFilter implements FilenameFilter
{
	public boolean accept(File dir, String name)
	{
		return accept(name);
	}

	public boolean accept(String name)
	{
		String lower = name.toLowerCase();
		return lower.endsWith(Controller.getBudgetExtension()) || lower.endsWith(Controller.getTemplateExtension())
			|| lower.endsWith(".epb") || lower.endsWith(".mmb");
	}
}
