package unnamed;

/**
 * Thrown when an entry copied into a model conflicts with one already there under its name.
 */
public class CopyException extends Exception
{
}
