package unnamed;

/**
 * A cell of a worksheet, holding a number, text or a formula
 *
 */
public class Cell
{
  private final Worksheet sheet;
  private final int row;
  private final int column;
  /** The text as typed; a formula starts with = */
  String text;
  /** Set while the cell is being evaluated, so that a reference cycle is found */
  private boolean busy;

  /**
   * @param sheet the sheet, which may be null for a cell that only gives a formula its context
   */
  Cell(Worksheet sheet, int row, int column)
  {
    this.sheet = sheet;
    this.row = row;
    this.column = column;
  }

  public Worksheet getSheet()
  {
    return sheet;
  }

  /** The 0-based row */
  public int getRow()
  {
    return row;
  }

  /** The 0-based column */
  public int getColumn()
  {
    return column;
  }

  /** The value shown in the cell: null when blank, an ErrorValue when evaluation fails */
  public DataValue getValue()
  {
    try
      {
        return evaluate();
      }
    catch (EvaluationException e)
      {
        return new ErrorValue(e);
      }
  }

  /**
   * The value of the cell, null when blank, for a formula that refers to it.
   *
   * @throws EvaluationException if the formula fails, or refers back to this cell
   */
  DataValue evaluate() throws EvaluationException
  {
    if (busy)
      throw new ReferenceFailureException();
    busy = true;
    try
      {
        return Formula.evaluate(text, this);
      }
    finally
      {
        busy = false;
      }
  }
}
