package unnamed;

/**
 * An exception generated upon result failure
 *
 */
public class ResultFailureException extends RuntimeException
{
}
