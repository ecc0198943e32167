package unnamed;

/**
 * An exception to signify that the evaluation of the Column function
 * should end immediately
 *
 *
 */
public class ColumnAbortException extends RuntimeException
{
}
