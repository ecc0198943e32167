package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

/**
 * The table of a level window: one row of the budget a line, the columns those of the level.
 * Text written into a cell stands until the rows are read again.
 */
public class BudgetTable extends FocusTarget implements Views.View
{
	private final BudgetFrame frame;
	private final HashMap<String, String> texts = new HashMap<>();

	public BudgetTable(BudgetFrame frame)
	{
		super(new Model());
		this.frame = frame;
		((Model) getModel()).table = this;
		((Model) getModel()).fireTableStructureChanged();
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setSurrendersFocusOnKeystroke(true);
		// A double click opens the level below; typing, or F2, edits a cell.
		((javax.swing.DefaultCellEditor) getDefaultEditor(Object.class)).setClickCountToStart(3);
	}

	/** Reads the rows and their values again. */
	public void reload()
	{
		texts.clear();
		setShowGrid(AppState.getInstance().isModified());
		int selected = getSelectedRow();
		((Model) getModel()).fireTableDataChanged();
		if (selected >= 0 && selected < getRowCount())
			setRowSelectionInterval(selected, selected);
	}

	public void refresh()
	{
		reload();
	}

	public void update()
	{
		reload();
	}

	/** Shows the text in the cell until the rows are read again. */
	public void setCellText(int row, int col, String text)
	{
		texts.put(row + "," + col, text);
		((Model) getModel()).fireTableCellUpdated(row, col);
	}

	/**
	 * The note flag follows the budget row's note, in the column NoteDialog flags: the title on the
	 * top sheet and the accounts, the X column on the detail rows.
	 */
	public int getCellFlags(int row, int col)
	{
		int flags = super.getCellFlags(row, col) & ~NOTE_FLAG;
		BudgetRow budgetRow = rowAt(row);
		boolean noted = budgetRow != null && budgetRow.hasNote() && col == (frame instanceof CategoryFrame ? 1 : 6);
		return noted ? flags | NOTE_FLAG : flags;
	}

	/** The budget row shown on the table row, or null for the row that adds a new one. */
	public BudgetRow rowAt(int row)
	{
		ArrayList rows = frame.getShownRows();
		return row >= 0 && row < rows.size() ? (BudgetRow) rows.get(row) : null;
	}

	private static class Model extends AbstractTableModel
	{
		private BudgetTable table;

		public int getRowCount()
		{
			return table == null ? 0 : table.frame.getShownRows().size();
		}

		public int getColumnCount()
		{
			return table == null ? 0 : table.frame.getColumnCount();
		}

		public String getColumnName(int col)
		{
			return table.frame.getColumns()[col];
		}

		public Object getValueAt(int row, int col)
		{
			String text = table.texts.get(row + "," + col);
			return text != null ? text : table.frame.getValue(table.rowAt(row), col);
		}

		public boolean isCellEditable(int row, int col)
		{
			return table.frame.isEditable(table.rowAt(row), col);
		}

		public void setValueAt(Object value, int row, int col)
		{
			table.frame.setValue(table.rowAt(row), col, value == null ? "" : value.toString());
		}
	}
}
