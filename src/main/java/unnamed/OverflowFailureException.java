package unnamed;

/**
 * An exception generated upon overflow failure
 *
 */
public class OverflowFailureException extends RuntimeException
{
}
