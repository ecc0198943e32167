package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The print preview window: one page at a time, as it will print, scaled to the window, with
 * buttons to turn the pages and to print them.
 */
public class PrintPreview extends JDialog
{
	private final Printer printer;
	private int page;
	private PageLayout layout;
	private final JLabel pageLabel = new JLabel();
	final JButton previousButton = new JButton("Previous");
	final JButton nextButton = new JButton("Next");
	final JButton printButton = new JButton("Print...");
	private final JPanel sheet = new JPanel()
	{
		protected void paintComponent(Graphics g)
		{
			super.paintComponent(g);
			paintPage((Graphics2D) g);
		}
	};

	private PrintPreview(Printer printer, int page)
	{
		super(AppState.getInstance().getMainFrame(), "Print Preview", false);
		this.printer = printer;
		this.page = page;
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JButton closeButton = new JButton("Close");
		buttons.add(previousButton);
		buttons.add(nextButton);
		buttons.add(pageLabel);
		buttons.add(printButton);
		buttons.add(closeButton);
		previousButton.addActionListener(e -> showPage(this.page - 1));
		nextButton.addActionListener(e -> showPage(this.page + 1));
		printButton.addActionListener(e -> MenuFactory.print(layout, this.printer));
		closeButton.addActionListener(e -> dispose());
		sheet.setBackground(Color.GRAY);
		sheet.setPreferredSize(new Dimension(640, 800));
		getContentPane().add(buttons, BorderLayout.NORTH);
		getContentPane().add(sheet, BorderLayout.CENTER);
		pack();
	}

	/** A preview that prints through the printer, opening at the page (counted from 0). */
	public static PrintPreview create(Printer printer, int page)
	{
		return new PrintPreview(printer, page);
	}

	/** Shows the layout's pages, as they now stand, in the window. */
	public void display(PageLayout layout)
	{
		this.layout = layout;
		showPage(page);
		if (!isVisible())
		{
			com.epservices.ui.EPUI.center(this);
			setVisible(true);
		}
	}

	/** Lays the pages out again, after a change of the print settings. */
	public void refresh()
	{
		if (layout != null)
		{
			layout.refresh();
			showPage(page);
		}
	}

	public int getPageCount()
	{
		return layout == null ? 0 : layout.getPageCount();
	}

	/** Turns to the page, kept within the pages there are. */
	public void showPage(int index)
	{
		page = Math.max(0, Math.min(index, getPageCount() - 1));
		pageLabel.setText("Page " + (page + 1) + " of " + getPageCount());
		previousButton.setEnabled(page > 0);
		nextButton.setEnabled(page < getPageCount() - 1);
		sheet.repaint();
	}

	private void paintPage(Graphics2D g)
	{
		if (layout == null || getPageCount() == 0)
			return;
		PageFormat format = layout.getPageFormat();
		double scale = Math.min((sheet.getWidth() - 20) / format.getWidth(), (sheet.getHeight() - 20) / format.getHeight());
		int width = (int) (format.getWidth() * scale);
		int height = (int) (format.getHeight() * scale);
		int x = (sheet.getWidth() - width) / 2;
		int y = (sheet.getHeight() - height) / 2;
		Graphics2D page = (Graphics2D) g.create();
		page.setColor(Color.WHITE);
		page.fillRect(x, y, width, height);
		page.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		page.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		page.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		page.translate(x, y);
		page.scale(scale, scale);
		layout.print(page, format, this.page);
		page.dispose();
	}
}
