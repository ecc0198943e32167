package unnamed;

/**
 * An exception generated when a sheet name contains a forbidden character
 *
 */
public class InvalidNameException extends RuntimeException
{
}
