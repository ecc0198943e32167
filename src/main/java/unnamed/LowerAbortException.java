package unnamed;

/**
 * An exception to signify that the evaluation of the LOWER function
 * should end immediately
 *
 */
public class LowerAbortException extends RuntimeException
{
}
