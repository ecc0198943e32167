package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * The top sheet's lines as the views show them: reloaded after each recalculation, when every
 * amount is final.
 */
public class LineCache extends AbstractTableModel
{
	private ArrayList<BudgetLine> lines = new ArrayList<>();

	public void load(ArrayList rows)
	{
		lines = new ArrayList<>(rows);
	}

	/** Tells the views that show the lines to show them again. */
	public void update()
	{
		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return lines.size();
	}

	public int getColumnCount()
	{
		return 3;
	}

	public Object getValueAt(int row, int col)
	{
		BudgetLine line = lines.get(row);
		return col == 0 ? line.getName() : col == 1 ? line.getDescription() : line.getAmount();
	}
}
