package inetsoft.report.lens;

import java.awt.Font;
import java.util.HashMap;

/**
 * Stand-in for the report library's DefaultTableLens, which no package registry serves: a table of
 * cells with the row fonts, borders and alignments that the report code gives it. Borders and
 * alignments are the library's style numbers, kept as given. Attributes set before setData stay.
 */
public class DefaultTableLens
{
	private Object[][] data = new Object[0][0];
	private final HashMap<Integer, Font> rowFonts = new HashMap<>();
	private final HashMap<Integer, Integer> rowBorders = new HashMap<>();
	private final HashMap<String, Integer> colBorders = new HashMap<>();
	private final HashMap<Integer, Integer> colAlignments = new HashMap<>();
	private final HashMap<Integer, Integer> rowAlignments = new HashMap<>();
	private int rowBorder;
	private int colBorder;

	public void setData(Object[][] data)
	{
		this.data = data;
	}

	public int getRowCount()
	{
		return data.length;
	}

	public int getColCount()
	{
		return data.length == 0 ? 0 : data[0].length;
	}

	public Object getObject(int row, int col)
	{
		return data[row][col];
	}

	public void setRowFont(int row, Font font)
	{
		rowFonts.put(row, font);
	}

	public Font getFont(int row, int col)
	{
		return rowFonts.get(row);
	}

	/** The border style of every row line. */
	public void setRowBorder(int style)
	{
		rowBorder = style;
	}

	/** The border style of every column line. */
	public void setColBorder(int style)
	{
		colBorder = style;
	}

	/** The line below the given row; row -1 is the line above the first row. */
	public void setRowBorder(int row, int style)
	{
		rowBorders.put(row, style);
	}

	/** The line right of the given cell. */
	public void setColBorder(int row, int col, int style)
	{
		colBorders.put(row + "," + col, style);
	}

	public int getRowBorder(int row, int col)
	{
		return rowBorders.getOrDefault(row, rowBorder);
	}

	public int getColBorder(int row, int col)
	{
		return colBorders.getOrDefault(row + "," + col, colBorder);
	}

	public void setColAlignment(int col, int align)
	{
		colAlignments.put(col, align);
	}

	public void setRowAlignment(int row, int align)
	{
		rowAlignments.put(row, align);
	}

	/** A row alignment wins over a column alignment. */
	public int getAlignment(int row, int col)
	{
		Integer align = rowAlignments.get(row);
		return align != null ? align : colAlignments.getOrDefault(col, 1);
	}
}
