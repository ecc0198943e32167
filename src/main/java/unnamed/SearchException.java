package unnamed;

/**
 * Unchecked exception with no state of its own; FindReplaceDialog catches and ignores it.
 */
public class SearchException extends RuntimeException
{
}
