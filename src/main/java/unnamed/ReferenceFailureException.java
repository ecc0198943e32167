package unnamed;

/**
 * An exception generated upon reference failure
 *
 */
public class ReferenceFailureException extends EvaluationException
{
}
