package unnamed;

/**
 * An exception generated upon range failure
 *
 */
public class RangeFailureException extends RuntimeException
{
}
