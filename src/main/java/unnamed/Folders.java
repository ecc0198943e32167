package unnamed;

import java.io.File;

/**
 * The program's folders under the user's home, made at first start: budgets, templates, back ups,
 * recovery files and exports.
 */
public class Folders
{
	/** The program's own folder, which also holds its settings. */
	public static final String homeDir = System.getProperty("user.home") + File.separator + DefaultPaths.DEFAULT_DIRECTORY;
	public static final String defaultDir = homeDir + File.separator + "Budgets";
	public static final String templateDir = homeDir + File.separator + "Templates";
	public static final String templateFallbackDir = templateDir;
	public static final String backupDir = homeDir + File.separator + "Back Ups";
	public static final String recoveryDir = homeDir + File.separator + "Recovery";
	public static final String exportDir = homeDir + File.separator + "Exports";

	static
	{
		for (String dir : new String[] { defaultDir, templateDir, backupDir, recoveryDir, exportDir })
			new File(dir).mkdirs();
	}
}
