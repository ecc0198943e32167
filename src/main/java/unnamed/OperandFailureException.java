package unnamed;

/**
 * An exception generated upon operand failure
 *
 */
public class OperandFailureException extends RuntimeException
{
}
