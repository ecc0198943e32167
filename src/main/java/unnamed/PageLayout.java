package unnamed;

import inetsoft.report.lens.DefaultTableLens;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The pages of a budget view or of a report, laid out on the paper of the print settings: a date
 * stamp, the header, the top line and the title at the top of each page, the bottom line and the
 * footer at its foot, and the tables between them as PageBreaker splits them. As a component it is
 * the report viewer, which shows its pages one under another.
 */
public class PageLayout extends JPanel implements Printable, Views.View
{
	/** Alignments of the report library: left, centre and right. */
	public static final int LEFT = 1;
	public static final int CENTER = 2;
	public static final int RIGHT = 4;
	/** The space around a cell's text and between two tables, in points. */
	static final float PAD = 3;
	/** The grey gap around the pages on the screen. */
	private static final int GAP = 16;

	/** Draws the texts and lines of a page, in points from its top left; a text's y is its baseline. */
	public interface Surface
	{
		void text(String text, Font font, float x, float y, float width, int align) throws IOException;

		void line(float x1, float y1, float x2, float y2) throws IOException;
	}

	/** A table on the pages, under its title (none for the first table). */
	static class Section
	{
		final String title;
		final DefaultTableLens table;
		/** The columns' widths and the scale of the fonts, that fit the table to the page. */
		float[] widths;
		float scale = 1;

		Section(String title, DefaultTableLens table)
		{
			this.title = title;
			this.table = table;
		}

		Font font(int row)
		{
			Font font = table.getFont(row, 0);
			font = font != null ? font : AppState.getInstance().getDefaultFont();
			return font.deriveFont(font.getSize2D() * scale);
		}

		float height(int row)
		{
			return font(row).getSize2D() * 1.5f;
		}

		String text(int row, int col)
		{
			Object value = table.getObject(row, col);
			return value == null ? "" : value.toString();
		}
	}

	/** The rows of a table on one page: the header, then rows from (inclusive) to (exclusive), from y down. */
	static class Block
	{
		final Section section;
		final boolean titled;
		final int from;
		final float y;
		int to;

		Block(Section section, boolean titled, int from, float y)
		{
			this.section = section;
			this.titled = titled;
			this.from = from;
			this.y = y;
		}
	}

	private FocusTarget view;
	private int report;
	private String title = "";
	private final ArrayList<Section> sections = new ArrayList<>();
	private List<List<Block>> pages = new ArrayList<>();
	private PageOffset origin = new PageOffset(0, 0);
	private PageOffset margins = new PageOffset(0, 0);
	private JInternalFrame window;

	/** An empty layout: the report viewer, until a report is shown. */
	public PageLayout()
	{
		setBackground(Color.GRAY);
	}

	/** The page layout of a view, kept with the view. */
	public static PageLayout forView(FocusTarget view)
	{
		PageLayout layout = (PageLayout) view.getClientProperty(PageLayout.class);
		if (layout == null)
		{
			layout = new PageLayout();
			layout.view = view;
			view.putClientProperty(PageLayout.class, layout);
		}
		return layout;
	}

	/**
	 * The page layout of the active budget window's view, or null when no budget window is the
	 * selected window (none is open, or the report window is selected).
	 */
	public static PageLayout getActive()
	{
		JDesktopPane desktop = AppState.getInstance().getMainDesktop();
		JInternalFrame selected = desktop == null ? null : desktop.getSelectedFrame();
		BudgetWindow frame = selected instanceof BudgetWindow ? (BudgetWindow) selected
			: selected == null ? AppState.getInstance().getActiveController().getScreen().getActiveFrame() : null;
		return frame == null || frame.getView() == null ? null : forView(frame.getView());
	}

	/**
	 * The print settings of the layout's budget: the view's, or the active budget's for a report, or
	 * the program's while no budget is open.
	 */
	public Printer getPrinter()
	{
		BudgetWindow owner = view == null ? null : (BudgetWindow) SwingUtilities.getAncestorOfClass(BudgetWindow.class, view);
		BudgetDocument doc = owner != null ? owner.getDocument() : AppState.getInstance().getActiveController().getScreen().getActiveDocument();
		return doc != null ? doc.getPrinterSettings() : AppState.getInstance().getPrinter();
	}

	public PageFormat getPageFormat()
	{
		return getPrinter().getPageFormat(margins);
	}

	/** Where the pages' contents start, from the top left of the printable area. */
	public void setOrigin(PageOffset origin)
	{
		this.origin = origin;
	}

	/** How much wider than the print settings' margins the layout keeps its own; negative is narrower. */
	public void setMargins(PageOffset margins)
	{
		this.margins = margins;
	}

	public String getTitle()
	{
		return title;
	}

	List<Section> getSections()
	{
		return sections;
	}

	void setPages(List<List<Block>> pages)
	{
		this.pages = pages;
	}

	List<List<Block>> getPages()
	{
		return pages;
	}

	public int getPageCount()
	{
		return pages.size();
	}

	/** Reads the tables again: the view as the screen shows it, or the report of the active budget. */
	void load()
	{
		sections.clear();
		TextFactory texts = new TextFactory();
		if (view != null)
		{
			BudgetWindow owner = (BudgetWindow) SwingUtilities.getAncestorOfClass(BudgetWindow.class, view);
			JInternalFrame level = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, view);
			title = (owner == null ? "" : owner.getDocument().getName() + " - ") + (level == null ? "" : level.getTitle());
			sections.add(new Section(null, texts.createView(view)));
		}
		else if (report != 0)
		{
			BudgetDocument doc = AppState.getInstance().getActiveController().getBudget();
			title = (doc.getName() == null || doc.getName().length() == 0 ? "" : doc.getName() + " - ") + (report == 1 ? "Details Report" : "Original/Variance Report");
			sections.add(new Section(null, report == 1 ? texts.createDetails(doc) : texts.createVariance(doc)));
			if (report == 1)
			{
				FringeSummaryTable fringes = new FringeSummaryTable(doc.getFringes());
				sections.add(new Section(fringes.getTitle(), fringes.getTable()));
			}
		}
	}

	/** Lays the pages out again from the tables as they now stand, and redraws them. */
	public void refresh()
	{
		PageBreaker.paginate(this);
		if (window != null)
			window.setTitle(title);
		revalidate();
		repaint();
	}

	public void update()
	{
		refresh();
	}

	public void reload()
	{
		refresh();
	}

	/**
	 * Shows the report of the active budget in the viewer, in the report window on the main desktop:
	 * kind 1 the details report with the fringe summary, kind 2 the original/variance report. While
	 * the window is open, a recalculation reloads it.
	 */
	public void showReport(int kind)
	{
		report = kind;
		refresh();
		JDesktopPane desktop = AppState.getInstance().getMainDesktop();
		if (window == null)
		{
			window = new JInternalFrame(title, true, true, true, true);
			window.getContentPane().add(new JScrollPane(this));
			window.addInternalFrameListener(new InternalFrameAdapter()
			{
				public void internalFrameClosed(InternalFrameEvent e)
				{
					window = null;
					AppState.getInstance().getActiveController().getViews().setReportView(null);
				}
			});
			desktop.add(window);
			window.setBounds(0, 0, desktop.getWidth(), desktop.getHeight());
			window.setVisible(true);
		}
		try
		{
			window.setIcon(false);
			window.setMaximum(true);
			window.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			return;
		}
		window.toFront();
		AppState.getInstance().getActiveController().getViews().setReportView(this);
	}

	private static float lineHeight(Font font)
	{
		return font.getSize2D() * 1.5f;
	}

	private static Font smallFont()
	{
		return AppState.getInstance().getDefaultFont();
	}

	private static Font titleFont()
	{
		Font font = AppState.getInstance().getBudgetFont();
		return font.deriveFont(font.getSize2D() + 2);
	}

	/** The height of a title line. */
	static float titleHeight()
	{
		return lineHeight(titleFont());
	}

	private static boolean has(String text)
	{
		return text != null && text.length() > 0;
	}

	/** The top of the tables on a page: under the date stamp, the header, the top line and the title. */
	float getBodyTop(PageFormat format)
	{
		Printer printer = getPrinter();
		float y = (float) format.getImageableY() + origin.getY();
		if (has(printer.getDateFormat()))
			y += lineHeight(smallFont());
		if (has(printer.getLeft()) || has(printer.getCenter()) || has(printer.getRight()))
			y += lineHeight(smallFont());
		if (has(printer.getTopLine()))
			y += lineHeight(smallFont());
		return y + lineHeight(titleFont()) + PAD;
	}

	/** The foot of the tables on a page: above the bottom line and the footer. */
	float getBodyBottom(PageFormat format)
	{
		Printer printer = getPrinter();
		float y = (float) (format.getImageableY() + format.getImageableHeight());
		if (has(printer.getFooterLeft()) || has(printer.getFooterCenter()) || has(printer.getFooterRight()))
			y -= lineHeight(smallFont());
		if (has(printer.getBottomLine()))
			y -= lineHeight(smallFont());
		return y - PAD;
	}

	/** The left edge and the width of the tables on a page. */
	float getBodyLeft(PageFormat format)
	{
		return (float) format.getImageableX() + origin.getX();
	}

	float getBodyWidth(PageFormat format)
	{
		return (float) format.getImageableWidth() - origin.getX();
	}

	/** Draws the page (counted from 0) onto the surface. */
	public void drawPage(int index, Surface surface) throws IOException
	{
		PageFormat format = getPageFormat();
		Printer printer = getPrinter();
		Date now = new Date();
		Font small = smallFont();
		float left = getBodyLeft(format);
		float width = getBodyWidth(format);
		float y = (float) format.getImageableY() + origin.getY();
		if (has(printer.getDateFormat()))
		{
			y += lineHeight(small);
			surface.text(Printer.expand(printer.getDateFormat(), now), small, left, y - small.getSize2D() * 0.4f, width, RIGHT);
		}
		if (has(printer.getLeft()) || has(printer.getCenter()) || has(printer.getRight()))
		{
			y += lineHeight(small);
			threeTexts(surface, small, left, y - small.getSize2D() * 0.4f, width, now, printer.getLeft(), printer.getCenter(), printer.getRight());
		}
		if (has(printer.getTopLine()))
		{
			y += lineHeight(small);
			surface.text(Printer.expand(printer.getTopLine(), now), small, left, y - small.getSize2D() * 0.4f, width, CENTER);
		}
		y += lineHeight(titleFont());
		surface.text(title, titleFont(), left, y - titleFont().getSize2D() * 0.4f, width, CENTER);

		float bottom = (float) (format.getImageableY() + format.getImageableHeight());
		if (has(printer.getFooterLeft()) || has(printer.getFooterCenter()) || has(printer.getFooterRight()))
		{
			threeTexts(surface, small, left, bottom - small.getSize2D() * 0.4f, width, now, printer.getFooterLeft(), printer.getFooterCenter(), printer.getFooterRight());
			bottom -= lineHeight(small);
		}
		if (has(printer.getBottomLine()))
			surface.text(Printer.expand(printer.getBottomLine(), now), small, left, bottom - small.getSize2D() * 0.4f, width, CENTER);

		for (Block block : pages.get(index))
		{
			float at = block.y;
			if (block.titled)
			{
				at += lineHeight(titleFont());
				surface.text(block.section.title, titleFont(), left, at - titleFont().getSize2D() * 0.4f, width, LEFT);
			}
			at = drawRow(surface, block.section, 0, left, at, true);
			for (int row = block.from; row < block.to; row++)
				at = drawRow(surface, block.section, row, left, at, false);
		}
	}

	private static void threeTexts(Surface surface, Font font, float left, float y, float width, Date now, String l, String c, String r) throws IOException
	{
		surface.text(Printer.expand(l, now), font, left, y, width, LEFT);
		surface.text(Printer.expand(c, now), font, left, y, width, CENTER);
		surface.text(Printer.expand(r, now), font, left, y, width, RIGHT);
	}

	/**
	 * Draws a row of the table with its borders: the line under it, the lines right of its cells
	 * and, over the header, the line above the table. A double line style draws two lines.
	 */
	private static float drawRow(Surface surface, Section section, int row, float left, float y, boolean header) throws IOException
	{
		DefaultTableLens table = section.table;
		Font font = section.font(row);
		float height = section.height(row);
		float x = left;
		for (int col = 0; col < section.widths.length; col++)
		{
			float w = section.widths[col];
			if (header)
				border(surface, table.getRowBorder(-1, col), x, y, x + w, y);
			border(surface, table.getRowBorder(row, col), x, y + height, x + w, y + height);
			if (col == 0)
				border(surface, table.getColBorder(row, -1), x, y, x, y + height);
			border(surface, table.getColBorder(row, col), x + w, y, x + w, y + height);
			surface.text(section.text(row, col), font, x + PAD, y + height - font.getSize2D() * 0.45f, w - 2 * PAD, table.getAlignment(row, col));
			x += w;
		}
		return y + height;
	}

	private static void border(Surface surface, int style, float x1, float y1, float x2, float y2) throws IOException
	{
		if (style == 0)
			return;
		surface.line(x1, y1, x2, y2);
		// The report library's double line mask.
		if ((style & 0x2000) != 0)
			surface.line(x1 + (x1 == x2 ? 1.5f : 0), y1 + (y1 == y2 ? 1.5f : 0), x2 + (x1 == x2 ? 1.5f : 0), y2 + (y1 == y2 ? 1.5f : 0));
	}

	/** Prints a page for java.awt.print, in the page's own coordinates. */
	public int print(Graphics g, PageFormat format, int index)
	{
		if (index >= pages.size())
			return NO_SUCH_PAGE;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(Color.BLACK);
		g2.setStroke(new BasicStroke(0.5f));
		try
		{
			drawPage(index, new GraphicsSurface(g2));
		}
		catch (IOException e)
		{
			return NO_SUCH_PAGE;
		}
		return PAGE_EXISTS;
	}

	/** Draws onto Java 2D graphics: the screen or a printer. */
	static class GraphicsSurface implements Surface
	{
		private final Graphics2D g;

		GraphicsSurface(Graphics2D g)
		{
			this.g = g;
		}

		public void text(String text, Font font, float x, float y, float width, int align)
		{
			g.setFont(font);
			float textWidth = (float) font.getStringBounds(text, g.getFontRenderContext()).getWidth();
			float at = align == RIGHT ? x + width - textWidth : align == CENTER ? x + (width - textWidth) / 2 : x;
			Shape clip = g.getClip();
			g.clip(new Rectangle2D.Float(x - 1, y - font.getSize2D() * 1.2f, width + 2, font.getSize2D() * 1.6f));
			g.drawString(text, at, y);
			g.setClip(clip);
		}

		public void line(float x1, float y1, float x2, float y2)
		{
			g.draw(new Line2D.Float(x1, y1, x2, y2));
		}
	}

	/** The size of the pages one under another, as the report viewer shows them. */
	public Dimension getPreferredSize()
	{
		PageFormat format = getPageFormat();
		return new Dimension((int) format.getWidth() + 2 * GAP, Math.max(1, pages.size()) * ((int) format.getHeight() + GAP) + GAP);
	}

	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		PageFormat format = getPageFormat();
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		int x = Math.max(GAP, (getWidth() - (int) format.getWidth()) / 2);
		for (int i = 0; i < pages.size(); i++)
		{
			int y = GAP + i * ((int) format.getHeight() + GAP);
			g2.setColor(Color.WHITE);
			g2.fillRect(x, y, (int) format.getWidth(), (int) format.getHeight());
			Graphics2D page = (Graphics2D) g2.create();
			page.translate(x, y);
			print(page, format, i);
			page.dispose();
		}
		g2.dispose();
	}

	/**
	 * Draws the view's page breaks, once its layout is paginated: a dashed line under the last row
	 * of each page but the last.
	 */
	static void paintBreaks(FocusTarget view, Graphics g)
	{
		PageLayout layout = (PageLayout) view.getClientProperty(PageLayout.class);
		if (layout == null)
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(Color.BLUE);
		g2.setStroke(new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1, new float[] { 6, 4 }, 0));
		for (int i = 0; i < layout.pages.size() - 1; i++)
		{
			List<Block> page = layout.pages.get(i);
			// Row 0 of the view's table is its header; row r of the table is row r - 1 of the view.
			int last = page.get(page.size() - 1).to - 2;
			if (last >= 0 && last < view.getRowCount())
			{
				Rectangle2D cell = view.getCellRect(last, 0, true);
				int y = (int) (cell.getY() + cell.getHeight()) - 1;
				g2.drawLine(0, y, view.getWidth(), y);
			}
		}
		g2.dispose();
	}
}
