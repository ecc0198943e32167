package unnamed;

/**
 * An exception generated upon formula failure
 *
 */
public class FormulaFailureException extends EvaluationException
{
}
