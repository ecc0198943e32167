package unnamed;

/**
 * An exception generated upon conversion failure
 *
 */
public class ConversionFailureException extends RuntimeException
{
}
