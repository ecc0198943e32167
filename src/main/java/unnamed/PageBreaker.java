package unnamed;

import java.awt.font.FontRenderContext;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits the tables of a page layout into pages.
 */
public class PageBreaker
{
	private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

	/**
	 * Reads the layout's tables again and breaks them into pages that fit between the top and the
	 * foot of the page format's printable area. Each table takes the printable width, its columns
	 * as wide as their texts need in proportion; a table whose texts need more is scaled down to
	 * fit. A table goes on where the one before it ended, or on a new page when its title, header
	 * and first row do not fit there; its header row heads each page it goes on to. A page holds
	 * at least one row, however tall.
	 */
	public static void paginate(PageLayout layout)
	{
		layout.load();
		PageFormat format = layout.getPageFormat();
		float top = layout.getBodyTop(format);
		float bottom = layout.getBodyBottom(format);
		float width = layout.getBodyWidth(format);
		float titleHeight = PageLayout.titleHeight();
		List<List<PageLayout.Block>> pages = new ArrayList<>();
		List<PageLayout.Block> page = new ArrayList<>();
		float y = top;
		for (PageLayout.Section section : layout.getSections())
		{
			measure(section, width);
			int rows = section.table.getRowCount();
			boolean titled = section.title != null;
			float start = (titled ? titleHeight : 0) + section.height(0) + (rows > 1 ? section.height(1) : 0);
			if (!page.isEmpty() && y + start > bottom)
			{
				pages.add(page);
				page = new ArrayList<>();
				y = top;
			}
			int row = 1;
			do
			{
				PageLayout.Block block = new PageLayout.Block(section, titled, row, y);
				y += (titled ? titleHeight : 0) + section.height(0);
				while (row < rows && (y + section.height(row) <= bottom || row == block.from && page.isEmpty()))
					y += section.height(row++);
				block.to = row;
				page.add(block);
				titled = false;
				if (row < rows)
				{
					pages.add(page);
					page = new ArrayList<>();
					y = top;
				}
			}
			while (row < rows);
			y += PageLayout.PAD * 4;
		}
		if (!page.isEmpty())
			pages.add(page);
		layout.setPages(pages);
	}

	/** Gives the columns their share of the width, and the table the scale that fits its texts into it. */
	private static void measure(PageLayout.Section section, float width)
	{
		int cols = section.table.getColCount();
		float[] need = new float[cols];
		float total = 0;
		section.scale = 1;
		for (int col = 0; col < cols; col++)
		{
			for (int row = 0; row < section.table.getRowCount(); row++)
				need[col] = Math.max(need[col], (float) section.font(row).getStringBounds(section.text(row, col), CONTEXT).getWidth() + 2 * PageLayout.PAD);
			total += need[col];
		}
		section.widths = new float[cols];
		for (int col = 0; col < cols; col++)
			section.widths[col] = total == 0 ? width / cols : need[col] * width / total;
		if (total > width)
			section.scale = width / total;
	}
}
