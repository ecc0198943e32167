package unnamed;

/**
 * A named sheet of cells, each holding a number, text or a formula, evaluated on demand
 *
 */
public class Worksheet
{
  private final ComponentGroup workbook;
  private final String name;
  private final Cell[][] cells;

  /**
   * @param workbook the workbook whose sheets formulas can refer to, or null
   */
  public Worksheet(ComponentGroup workbook, String name, int rows, int cols)
  {
    this.workbook = workbook;
    this.name = name;
    cells = new Cell[rows][cols];
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < cols; col++)
        cells[row][col] = new Cell(this, row, col);
  }

  public ComponentGroup getWorkbook()
  {
    return workbook;
  }

  public String getName()
  {
    return name;
  }

  /** The cell at a 0-based row and column, or null outside the sheet */
  public Cell getCell(int row, int col)
  {
    if (row < 0 || row >= cells.length || col < 0 || col >= cells[row].length)
      return null;
    return cells[row][col];
  }

  /** Sets what a cell holds: a number, text, or a formula starting with = */
  public void setCellText(int row, int col, String text)
  {
    cells[row][col].text = text;
  }
}
