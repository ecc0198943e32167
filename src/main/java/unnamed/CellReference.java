package unnamed;

/**
 * An operand that refers to a cell, as in A1 or Sheet!B2
 *
 */
public class CellReference extends Value
{
  private final Cell cell;

  public CellReference(Cell cell)
  {
    this.cell = cell;
  }

  public Cell getCell()
  {
    return cell;
  }
}
