package unnamed;

/**
 * The name of the program's folder in the user's home.
 */
public class DefaultPaths
{
	public static final String DEFAULT_DIRECTORY = "MM Budgeting";
}
