package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/**
 * A sheet of cells as the user sees it: a 4th-level worksheet or a level of the budget window.
 * Cells can be marked with a style, which shows them in italics, and with flags: a cell flagged
 * NOTE_FLAG shows a red corner. The sheet itself can carry a note.
 */
public class FocusTarget extends JTable
{
	/** The flag of a cell whose row has a note. */
	public static final int NOTE_FLAG = 32;
	private final HashMap<Integer, BitSet> styles = new HashMap<>();
	/** The flags of the cells, by row and then column. */
	private final HashMap<Integer, HashMap<Integer, Integer>> flags = new HashMap<>();
	private String noteText;
	private boolean includeInPrint = true;

	public FocusTarget(TableModel model)
	{
		super(model);
		setShowGrid(AppState.getInstance().isModified());
		setDefaultRenderer(Object.class, new DefaultTableCellRenderer()
		{
			private boolean noted;

			public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int col)
			{
				Component c = super.getTableCellRendererComponent(table, value, selected, focus, row, col);
				noted = (getCellFlags(row, col) & NOTE_FLAG) != 0;
				c.setFont(c.getFont().deriveFont(styles.containsKey(row) && styles.get(row).get(col) ? Font.ITALIC : Font.PLAIN));
				setHorizontalAlignment(value instanceof Double ? RIGHT : LEFT);
				if (value instanceof Double)
					setText(NumberFormatter.format((Double) value));
				return c;
			}

			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				if (noted)
				{
					g.setColor(Color.RED);
					g.fillPolygon(new int[] { getWidth() - 7, getWidth(), getWidth() }, new int[] { 0, 0, 7 }, 3);
				}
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

	/** Sets the flag on the cell, or clears it when clear is true, and redraws the cell. */
	public void setCellFlag(int row, int col, int flag, boolean clear)
	{
		HashMap<Integer, Integer> cols = flags.computeIfAbsent(row, r -> new HashMap<>());
		cols.put(col, clear ? getCellFlags(row, col) & ~flag : getCellFlags(row, col) | flag);
		repaint();
	}

	/** The flags set on the cell. */
	public int getCellFlags(int row, int col)
	{
		return flags.containsKey(row) ? flags.get(row).getOrDefault(col, 0) : 0;
	}


	/** The sheet's note, or null. */
	public String getNoteText()
	{
		return noteText;
	}

	public void setNoteText(String noteText)
	{
		this.noteText = noteText;
	}

	/** Whether the sheet's note is printed with its reports. */
	public boolean isIncludeInPrint()
	{
		return includeInPrint;
	}

	public void setIncludeInPrint(boolean includeInPrint)
	{
		this.includeInPrint = includeInPrint;
	}

	/** Turns the style on or off for the cells of the row from one column to another. */
	public void setStyle(int row, int fromCol, int toCol, boolean on)
	{
		styles.computeIfAbsent(row, r -> new BitSet()).set(fromCol, toCol + 1, on);
		repaint();
	}
}
