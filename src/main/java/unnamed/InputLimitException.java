package unnamed;

/**
 * Unchecked exception with no state of its own; LengthLimitKeyListener catches and ignores it.
 */
public class InputLimitException extends RuntimeException
{
}
