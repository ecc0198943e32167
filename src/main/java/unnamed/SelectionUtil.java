package unnamed;

import java.util.BitSet;

/**
 * The rows selected in a sheet view, as runs of rows.
 */
public class SelectionUtil
{
	/**
	 * The rows of the view that are selected and hold something: in a level window, the rows that
	 * show a budget row (not the empty row for a new one).
	 */
	public static BitSet selectedCells(FocusTarget view)
	{
		BitSet rows = new BitSet();
		if (view == null)
			return rows;
		for (int row : view.getSelectedRows())
			if (!(view instanceof BudgetTable) || ((BudgetTable) view).rowAt(row) != null)
				rows.set(row);
		return rows;
	}

	/**
	 * The rows as pairs of first row and count, one pair a run of consecutive rows, in order; null
	 * when there are none. Rows 1, 2, 3 and 6 give {1, 3} and {6, 1}.
	 */
	public static int[][] toRanges(Object cells)
	{
		BitSet rows = (BitSet) cells;
		if (rows.isEmpty())
			return null;
		java.util.ArrayList<int[]> ranges = new java.util.ArrayList<>();
		for (int start = rows.nextSetBit(0); start >= 0; start = rows.nextSetBit(rows.nextClearBit(start)))
			ranges.add(new int[] { start, rows.nextClearBit(start) - start });
		return ranges.toArray(new int[0][]);
	}
}
