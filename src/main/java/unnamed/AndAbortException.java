package unnamed;

/**
 * An exception to signify that the evaluation of the AND function
 * should end immediately
 *
 */
public class AndAbortException extends RuntimeException
{
}
