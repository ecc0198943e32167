package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * A named sheet of cells, each holding a number, text or a formula, evaluated on demand; as a
 * table model it shows each cell's value under the column letters
 *
 */
public class Worksheet extends AbstractTableModel
{
  private final ComponentGroup workbook;
  private String name;
  private final Cell[][] cells;
  private final int cols;

  /**
   * @param workbook the workbook whose sheets formulas can refer to, or null
   */
  public Worksheet(ComponentGroup workbook, String name, int rows, int cols)
  {
    this.workbook = workbook;
    this.name = name;
    this.cols = cols;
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

  void setName(String name)
  {
    this.name = name;
  }

  public int getRowCount()
  {
    return cells.length;
  }

  public int getColumnCount()
  {
    return cols;
  }

  /** The text a cell holds as typed, or null */
  public String getCellText(int row, int col)
  {
    return cells[row][col].text;
  }

  /** The cell at a 0-based row and column, or null outside the sheet */
  public Cell getCell(int row, int col)
  {
    if (row < 0 || row >= cells.length || col < 0 || col >= cols)
      return null;
    return cells[row][col];
  }

  /** Sets what a cell holds: a number, text, or a formula starting with = */
  public void setCellText(int row, int col, String text)
  {
    cells[row][col].text = text;
    fireTableDataChanged();
  }

  /** The value the cell shows: a number, text, an error code, or null when blank */
  public Object getValueAt(int row, int col)
  {
    DataValue value = cells[row][col].getValue();
    return value == null ? null : value instanceof NumberValue ? (Object) value.getDouble() : value.getString();
  }

  public boolean isCellEditable(int row, int col)
  {
    return true;
  }

  public void setValueAt(Object value, int row, int col)
  {
    setCellText(row, col, value == null || value.toString().isBlank() ? null : value.toString());
  }

  /** Deleting the sheet takes it out of its workbook, so nothing finds or saves it */
  public void setDeleted(boolean deleted)
  {
    if (deleted && workbook != null)
      workbook.remove(name);
  }

  /** Empties every cell */
  void clear()
  {
    for (Cell[] row : cells)
      for (Cell cell : row)
        cell.text = null;
    fireTableDataChanged();
  }
}
