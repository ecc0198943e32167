package unnamed;

/**
 * An exception to signify that the evaluation of the FALSE function
 * should end immediately
 *
 */
public class FalseAbortException extends RuntimeException
{
}
