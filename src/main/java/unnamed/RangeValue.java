package unnamed;

import java.util.DoubleSummaryStatistics;

/**
 * A rectangle of cells on one sheet, as in A1:B3
 *
 */
public class RangeValue extends DataValue
{
  private final Worksheet sheet;
  private final int top;
  private final int left;
  private final int bottom;
  private final int right;

  /**
   * @param start one corner cell
   * @param end the opposite corner cell, on the same sheet
   */
  public RangeValue(Cell start, Cell end)
  {
    sheet = start.getSheet();
    top = Math.min(start.getRow(), end.getRow());
    left = Math.min(start.getColumn(), end.getColumn());
    bottom = Math.max(start.getRow(), end.getRow());
    right = Math.max(start.getColumn(), end.getColumn());
  }

  /** The top left cell */
  public Cell getStart()
  {
    return sheet.getCell(top, left);
  }

  public double getSum() throws EvaluationException
  {
    return numbers().getSum();
  }

  /** The number of cells that hold a number */
  public int getCount() throws EvaluationException
  {
    return (int) numbers().getCount();
  }

  /** The largest number, or NaN when the range holds none */
  public double getMax() throws EvaluationException
  {
    DoubleSummaryStatistics numbers = numbers();
    return numbers.getCount() == 0 ? Double.NaN : numbers.getMax();
  }

  /** Gathers the numbers in the range; an error in any cell is thrown */
  private DoubleSummaryStatistics numbers() throws EvaluationException
  {
    DoubleSummaryStatistics numbers = new DoubleSummaryStatistics();
    for (int row = top; row <= bottom; row++)
      for (int col = left; col <= right; col++)
      {
        DataValue value = sheet.getCell(row, col).evaluate();
        if (value instanceof NumberValue)
          numbers.accept(value.getDouble());
      }
    return numbers;
  }
}
