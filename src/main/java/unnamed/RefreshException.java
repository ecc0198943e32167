package unnamed;

/**
 * Unchecked exception with no state of its own; UnhideFourthLevelDialog's list catches and ignores it.
 */
public class RefreshException extends RuntimeException
{
}
