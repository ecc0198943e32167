package unnamed;

/**
 * An exception generated upon numeric failure
 *
 */
public class NumericFailureException extends EvaluationException
{
}
