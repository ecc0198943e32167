package unnamed;

/**
 * An exception to signify that the evaluation of the INT function
 * should end immediately
 *
 */
public class IntAbortException extends RuntimeException
{
}
