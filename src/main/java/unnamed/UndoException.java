package unnamed;

/**
 * Unchecked exception with no state of its own; AccountRecalculateEdit catches and ignores it.
 */
public class UndoException extends RuntimeException
{
}
