package unnamed;

/**
 * An exception to signify that the evaluation of the CHAR function
 * should end immediately
 *
 *
 */
public class CharAbortException extends RuntimeException
{
}
