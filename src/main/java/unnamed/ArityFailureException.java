package unnamed;

/**
 * An exception generated upon arity failure
 *
 */
public class ArityFailureException extends EvaluationException
{
}
