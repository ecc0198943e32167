package unnamed;

import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.util.Date;

import javax.print.StreamPrintServiceFactory;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * A budget's print settings: the paper, its orientation and margins, the header and footer texts,
 * the top and bottom lines and the date format. It prints pages through java.awt.print and writes
 * them to PDF files.
 */
public class Printer implements java.io.Serializable, Cloneable
{
	/** The papers that can be chosen, with their widths and heights in points. */
	public static final String[] PAPERS = { "Letter", "Legal", "A4" };
	private static final int[][] PAPER_SIZES = { { 612, 792 }, { 612, 1008 }, { 595, 842 } };
	/** The setting that names the file the stand-in printer writes when the machine has no printer. */
	public static final String PRINT_FILE_KEY = "PRINT_FILE";

	private String paper = "Letter";
	private boolean landscape;
	/** Left and right margins (x), top and bottom margins (y): half an inch each. */
	private PageOffset margins = new PageOffset(36, 36);
	private String left = "";
	private String center = "";
	private String right = "";
	private String footerLeft = "";
	private String footerCenter = "";
	private String footerRight = "";
	private String dateFormat = "{D} {T}";
	private String topLine = "";
	private String bottomLine = "";

	/** The settings used while no budget is open: Letter paper, portrait, half-inch margins. */
	public static Printer getDefault()
	{
		return new Printer();
	}

	public String getPaper()
	{
		return paper;
	}

	/** One of PAPERS. */
	public void setPaper(String paper)
	{
		this.paper = paper;
	}

	public boolean isLandscape()
	{
		return landscape;
	}

	public void setLandscape(boolean landscape)
	{
		this.landscape = landscape;
	}

	public PageOffset getMargins()
	{
		return margins;
	}

	public void setMargins(PageOffset margins)
	{
		this.margins = margins;
	}

	public String getLeft()
	{
		return left;
	}

	public String getCenter()
	{
		return center;
	}

	public String getRight()
	{
		return right;
	}

	public String getFooterLeft()
	{
		return footerLeft;
	}

	public String getFooterCenter()
	{
		return footerCenter;
	}

	public String getFooterRight()
	{
		return footerRight;
	}

	public String getDateFormat()
	{
		return dateFormat;
	}

	public String getTopLine()
	{
		return topLine;
	}

	public String getBottomLine()
	{
		return bottomLine;
	}

	public void setLeft(String left)
	{
		this.left = left;
	}

	public void setCenter(String center)
	{
		this.center = center;
	}

	public void setRight(String right)
	{
		this.right = right;
	}

	public void setFooterLeft(String footerLeft)
	{
		this.footerLeft = footerLeft;
	}

	public void setFooterCenter(String footerCenter)
	{
		this.footerCenter = footerCenter;
	}

	public void setFooterRight(String footerRight)
	{
		this.footerRight = footerRight;
	}

	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	public void setTopLine(String topLine)
	{
		this.topLine = topLine;
	}

	public void setBottomLine(String bottomLine)
	{
		this.bottomLine = bottomLine;
	}

	/** A copy of the settings; the exporters give it to the budget they write. */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The text as a page prints it: {D} becomes the date and {T} the time. The date format, so
	 * filled in, is the date stamp at the top of each page.
	 */
	public static String expand(String text, Date when)
	{
		return text.replace("{D}", DateFormat.getDateInstance(DateFormat.SHORT).format(when))
			.replace("{T}", DateFormat.getTimeInstance(DateFormat.SHORT).format(when));
	}

	/**
	 * The page with the paper and orientation, whose printable area lies inside the margins, each
	 * widened by the adjustment (a negative one narrows them).
	 */
	public PageFormat getPageFormat(PageOffset adjust)
	{
		int[] size = PAPER_SIZES[Math.max(0, java.util.Arrays.asList(PAPERS).indexOf(paper))];
		// The paper is upright; in landscape its left and right edges are the page's top and bottom.
		double mx = Math.max(0, (landscape ? margins.getY() : margins.getX()) + (landscape ? adjust.getY() : adjust.getX()));
		double my = Math.max(0, (landscape ? margins.getX() : margins.getY()) + (landscape ? adjust.getX() : adjust.getY()));
		Paper sheet = new Paper();
		sheet.setSize(size[0], size[1]);
		sheet.setImageableArea(mx, my, size[0] - 2 * mx, size[1] - 2 * my);
		PageFormat format = new PageFormat();
		format.setPaper(sheet);
		format.setOrientation(landscape ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
		return format;
	}

	/**
	 * Prints the pages of the layout. A machine with a printer asks which one first; a machine
	 * without one prints to the JDK's PostScript stream service, into the file the PRINT_FILE setting
	 * names. Returns the file written then, else null.
	 */
	public File print(PageLayout layout) throws PrinterException, IOException
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(layout.getTitle());
		java.awt.print.Book book = new java.awt.print.Book();
		book.append(layout, layout.getPageFormat(), layout.getPageCount());
		job.setPageable(book);
		if (job.getPrintService() != null)
		{
			if (job.printDialog())
				job.print();
			return null;
		}
		File file = new File(Preferences.getInstance().getValue(PRINT_FILE_KEY, Folders.exportDir + File.separator + "printer.ps"));
		StreamPrintServiceFactory[] factories = PrinterJob.lookupStreamPrintServices("application/postscript");
		if (factories.length == 0)
			throw new PrinterException("No printer and no PostScript stream service");
		try (OutputStream out = new FileOutputStream(file))
		{
			job.setPrintService(factories[0].getPrintService(out));
			job.print();
		}
		return file;
	}

	/** Writes the pages of the layout, as they print, to a PDF file. */
	public void writePdf(PageLayout layout, File file) throws IOException
	{
		PageFormat format = layout.getPageFormat();
		try (PDDocument pdf = new PDDocument())
		{
			for (int i = 0; i < layout.getPageCount(); i++)
			{
				PDPage page = new PDPage(new PDRectangle((float) format.getWidth(), (float) format.getHeight()));
				pdf.addPage(page);
				try (PDPageContentStream content = new PDPageContentStream(pdf, page))
				{
					layout.drawPage(i, new PdfSurface(content, (float) format.getHeight()));
				}
			}
			pdf.save(file);
		}
	}

	/** Draws a page into a PDF page, whose y axis runs upwards, with the standard Helvetica fonts. */
	private static class PdfSurface implements PageLayout.Surface
	{
		private final PDPageContentStream content;
		private final float height;

		PdfSurface(PDPageContentStream content, float height)
		{
			this.content = content;
			this.height = height;
		}

		private final java.util.HashMap<Standard14Fonts.FontName, PDType1Font> fonts = new java.util.HashMap<>();

		private PDType1Font font(java.awt.Font font)
		{
			Standard14Fonts.FontName name = font.isBold()
				? font.isItalic() ? Standard14Fonts.FontName.HELVETICA_BOLD_OBLIQUE : Standard14Fonts.FontName.HELVETICA_BOLD
				: font.isItalic() ? Standard14Fonts.FontName.HELVETICA_OBLIQUE : Standard14Fonts.FontName.HELVETICA;
			return fonts.computeIfAbsent(name, PDType1Font::new);
		}

		public void text(String text, java.awt.Font font, float x, float y, float width, int align) throws IOException
		{
			PDType1Font pdfFont = font(font);
			StringBuilder shown = new StringBuilder();
			// A character the font cannot encode prints as a question mark.
			for (char c : text.toCharArray())
				try
				{
					pdfFont.encode(String.valueOf(c));
					shown.append(c);
				}
				catch (IllegalArgumentException e)
				{
					shown.append('?');
				}
			float size = font.getSize2D();
			float textWidth = pdfFont.getStringWidth(shown.toString()) / 1000 * size;
			float at = align == PageLayout.RIGHT ? x + width - textWidth : align == PageLayout.CENTER ? x + (width - textWidth) / 2 : x;
			content.beginText();
			content.setFont(pdfFont, size);
			content.newLineAtOffset(at, height - y);
			content.showText(shown.toString());
			content.endText();
		}

		public void line(float x1, float y1, float x2, float y2) throws IOException
		{
			content.setLineWidth(0.5f);
			content.moveTo(x1, height - y1);
			content.lineTo(x2, height - y2);
			content.stroke();
		}
	}
}
