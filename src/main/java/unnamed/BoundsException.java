package unnamed;

/**
 * Unchecked exception with no state of its own; InternalFrameTiler catches and ignores it.
 */
public class BoundsException extends RuntimeException
{
}
