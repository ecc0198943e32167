package unnamed;

/**
 * Unchecked exception with no state of its own; LimitedTextField catches and ignores it.
 */
public class TextFieldException extends RuntimeException
{
}
