package unnamed;

/**
 * An exception to signify that the evaluation of the EXACT function
 * should end immediately
 *
 */
public class ExactAbortException extends RuntimeException
{
}
