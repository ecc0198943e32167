package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A sheet of cells as the user sees it: a 4th-level worksheet or a level of the budget window.
 * Cells can be marked with a style, which shows them in italics.
 */
public class FocusTarget extends JTable
{
	private final HashMap<Integer, BitSet> styles = new HashMap<>();

	public FocusTarget(TableModel model)
	{
		super(model);
		setShowGrid(AppState.getInstance().isModified());
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
			{
				Component c = super.getTableCellRendererComponent(table, value, selected, focus, row, col);
				c.setFont(c.getFont().deriveFont(styles.containsKey(row) && styles.get(row).get(col) ? Font.ITALIC : Font.PLAIN));
				setHorizontalAlignment(value instanceof Double ? RIGHT : LEFT);
				if (value instanceof Double)
					setText(NumberFormatter.format((Double) value));
				return c;
			}
		});
	}

	/** Grid lines follow the Show Grid Lines setting at each paint. */
	public boolean getShowHorizontalLines()
	{
		return AppState.getInstance().isModified();
	}

	public boolean getShowVerticalLines()
	{
		return AppState.getInstance().isModified();
	}

	public void setCellText(int row, int col, String text)
	{
		getModel().setValueAt(text, row, col);
	}

	/** Shows the label over the column. */
	public void setLabel(String label, int col)
	{
		getColumnModel().getColumn(col).setHeaderValue(label);
		getTableHeader().repaint();
	}

	/** Draws the page breaks over the rows, once Paginate or a print has found them. */
	protected void paintComponent(java.awt.Graphics g)
	{
		super.paintComponent(g);
		PageLayout.paintBreaks(this, g);
	}

	/** Turns the style on or off for the cells of the row from one column to another. */
	public void setStyle(int row, int fromCol, int toCol, boolean on)
	{
		styles.computeIfAbsent(row, r -> new BitSet()).set(fromCol, toCol + 1, on);
		repaint();
	}
}
