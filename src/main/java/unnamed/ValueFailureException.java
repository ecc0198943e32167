package unnamed;

/**
 * An exception that is generated upon value failure
 *
 * @see Value
 */
public class ValueFailureException extends EvaluationException
{
}
