package unnamed;

/**
 * An exception generated upon a wrong number or kind of function arguments
 *
 */
public class InvalidArgumentException extends ArityFailureException
{
}
