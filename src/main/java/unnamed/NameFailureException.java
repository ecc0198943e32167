package unnamed;

/**
 * An exception generated upon name failure
 *
 */
public class NameFailureException extends EvaluationException
{
}
