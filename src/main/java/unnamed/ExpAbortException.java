package unnamed;

/**
 * An exception to signify that the evaluation of the EXP function
 * should end immediately
 *
 */
public class ExpAbortException extends RuntimeException
{
}
