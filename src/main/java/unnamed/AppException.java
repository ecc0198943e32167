package unnamed;

/**
 * Unchecked exception with no state of its own; UnhideFourthLevelDialog catches and ignores it.
 */
public class AppException extends RuntimeException
{
}
