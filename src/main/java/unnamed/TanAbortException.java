package unnamed;

/**
 * An exception to signify that the evaluation of the TAN function
 * should end immediately
 *
 */
public class TanAbortException extends RuntimeException
{
}
