package unnamed;

/**
 * A function that formulas call by name
 *
 */
public abstract class SpreadsheetFunction
{
  /** The upper-case name formulas call the function by */
  protected String name;

  /**
   * @param cell the cell in which the function is evaluated
   * @param operands exactly this call's arguments, unresolved, the first on top
   * @return the result, or null for blank
   */
  public abstract Value evaluate(Cell cell, OperandStack operands) throws EvaluationException;
}
