package unnamed;

/**
 * An exception to signify that the evaluation of the AVERAGE function
 * should end immediately
 *
 */
public class AverageAbortException extends RuntimeException
{
}
