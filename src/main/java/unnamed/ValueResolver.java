package unnamed;

/**
 * Turns operands into the values they stand for
 *
 */
public class ValueResolver
{
  /**
   * @param sheet the sheet of the cell being evaluated (a reference knows its own sheet)
   * @param operand the operand
   * @return null for a blank operand or an empty cell, the cell's value for a reference,
   *         else the operand itself
   * @throws EvaluationException if a referenced formula fails
   */
  public static DataValue resolve(Worksheet sheet, Value operand) throws EvaluationException
  {
    if (operand instanceof CellReference)
      return ((CellReference) operand).getCell().evaluate();
    return operand == Value.BLANK ? null : (DataValue) operand;
  }
}
