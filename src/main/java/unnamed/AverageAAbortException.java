package unnamed;

/**
 * An exception to signify that the evaluation of the AVERAGEA function
 * should end immediately
 *
 */
public class AverageAAbortException extends RuntimeException
{
}
