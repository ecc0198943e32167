package unnamed;

/**
 * An exception generated upon type failure
 *
 */
public class TypeFailureException extends RuntimeException
{
}
