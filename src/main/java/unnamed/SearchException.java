package unnamed;

/**
 * Unchecked exception with no state of its own; FindReplaceDialog catches it, and tells the user
 * when it stops Replace All.
 */
public class SearchException extends RuntimeException
{
}
