package unnamed;

/**
 * An exception generated when a function is given a value of the wrong type
 *
 */
public class ValueErrorException extends ValueFailureException
{
}
