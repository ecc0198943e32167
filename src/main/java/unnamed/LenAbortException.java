package unnamed;

/**
 * An exception to signify that the evaluation of the LEN function
 * should end immediately
 */
public class LenAbortException extends RuntimeException
{
}
