package unnamed;

/**
 * A named sheet of cells, each holding a number, text or a formula, evaluated on demand
 *
 */
public class Worksheet implements FocusTarget
{
  private final ComponentGroup workbook;
  private final String name;
  private final Cell[][] cells;
  /** The labels over the columns; null shows the column's letters */
  private final String[] labels;
  /** The cells of each row that are shown in the marked style */
  private final java.util.BitSet[] styles;

  /**
   * @param workbook the workbook whose sheets formulas can refer to, or null
   */
  public Worksheet(ComponentGroup workbook, String name, int rows, int cols)
  {
    this.workbook = workbook;
    this.name = name;
    cells = new Cell[rows][cols];
    labels = new String[cols];
    styles = new java.util.BitSet[rows];
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < cols; col++)
        cells[row][col] = new Cell(this, row, col);
    for (int row = 0; row < rows; row++)
      styles[row] = new java.util.BitSet();
  }

  public ComponentGroup getWorkbook()
  {
    return workbook;
  }

  public String getName()
  {
    return name;
  }

  public int getRowCount()
  {
    return cells.length;
  }

  public int getColumnCount()
  {
    return labels.length;
  }

  /** The text a cell holds as typed, or null */
  public String getCellText(int row, int col)
  {
    return cells[row][col].text;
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

  /** Empties every cell */
  void clear()
  {
    for (Cell[] row : cells)
      for (Cell cell : row)
        cell.text = null;
  }

  public void setLabel(String label, int col)
  {
    labels[col] = label;
  }

  public String getLabel(int col)
  {
    return labels[col];
  }

  public void setStyle(int row, int fromCol, int toCol, boolean on)
  {
    styles[row].set(fromCol, toCol + 1, on);
  }

  public boolean hasStyle(int row, int col)
  {
    return styles[row].get(col);
  }
}
