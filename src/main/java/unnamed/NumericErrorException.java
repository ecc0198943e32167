package unnamed;

/**
 * An exception generated when a function's result is outside its numeric domain
 *
 */
public class NumericErrorException extends NumericFailureException
{
}
