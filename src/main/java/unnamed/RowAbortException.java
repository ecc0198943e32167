package unnamed;

/**
 * An exception to signify that the evaluation of the ROW function
 * should end immediately
 *
 *
 */
public class RowAbortException extends RuntimeException
{
}
