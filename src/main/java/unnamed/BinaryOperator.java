package unnamed;

/**
 * An operator between two operands. The higher the precedence, the tighter it binds.
 *
 */
public abstract class BinaryOperator
{
  public abstract int getPrecedence();

  public abstract int getOperandCount();

  /**
   * @param cell the cell in which the operator is evaluated
   * @param operands the two operands, unresolved, the first on top
   */
  public abstract Value evaluate(Cell cell, OperandStack operands) throws EvaluationException;

  /** The symbol */
  @Override
  public abstract String toString();
}
