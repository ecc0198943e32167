package unnamed;

/**
 * An exception to signify that the evaluation of the ASIN function
 * should end immediately
 *
 */
public class AsinAbortException extends RuntimeException
{
}
