package unnamed;

/**
 * An exception to signify that the evaluation of the COS function
 * should end immediately
 *
 */
public class CosAbortException extends RuntimeException
{
}
