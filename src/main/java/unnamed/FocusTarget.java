package unnamed;

/**
 * A sheet of cells that has the focus: a 4th-level worksheet or a level of the budget window.
 */
public interface FocusTarget
{
	void setCellText(int row, int col, String text);

	/** Shows the label over the column. */
	void setLabel(String label, int col);

	/** Turns a style on or off for the cells of the row from one column to another. */
	void setStyle(int row, int fromCol, int toCol, boolean on);
}
