/*
 * Drives the budgeting application on the Swing event thread to check its reports, Print Setup,
 * preview, PostScript and PDF printing, and pagination against a small budget whose totals are
 * known. Every test goes through onScreen, which builds a fresh main window and disposes every
 * window afterwards, so no test sees another's windows. Inside one job the AppState singleton
 * carries the report viewer, calculator and active controller from call to call. budget() has to
 * run before the report and layout calls, because it creates the document they read.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;

import com.epservices.apps.epbudgeting.EPBudgeting;

/** Reports, Print Setup, Preview, Print, PDF and Paginate on a budget of two lines and five rows. */
class PrintReportTest
{
	/**
	 * Lets a job throw checked exceptions, which Runnable.run cannot.
	 */
	private interface Job
	{
		void run() throws Exception;
	}

	private static void onScreen(Job job) throws Exception
	{
		// invokeAndWait blocks until the job has ended, and an exception thrown inside it reaches
		// the test wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(() -> {
			new EPBudgeting();
			try
			{
				job.run();
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
			finally
			{
				// Running in finally means windows are disposed even after a failed assertion, so
				// the next test does not find them through Window.getWindows.
				for (Window w : Window.getWindows())
					w.dispose();
			}
		});
	}

	/** The blank budget, given a second line and five detail rows in all, recalculated. */
	private static BudgetDocument budget()
	{
		// At amount × X × rate the rows come to Crew 1,000, Gaffer 1,000 and Grip 100 on the first
		// account (2,100), and Operator 1,200 and Focus Puller 750 on Camera Crew (1,950), so the
		// grand total is 4,050.
		AppState app = AppState.getInstance();
		((EPBudgeting) app.getMainFrame()).getFileMenu().getBlankBudgetItem().doClick();
		BudgetDocument doc = app.getActiveController().getScreen().getActiveDocument();
		BudgetLine second = new BudgetLine("2000", "Camera", 1);
		doc.addRow(second);
		Account camera = new Account("2001", "Camera Crew", 1);
		second.addAccount(camera);
		camera.addEntry(new BudgetEntry("Total", 201));
		second.addAccount(new Account("", "Total", 201));
		String[] rows = { "Crew,10,100", "Gaffer,5,200", "Grip,2,50", "Operator,4,300", "Focus Puller,3,250" };
		for (int i = 0; i < rows.length; i++)
			entry(i < 3 ? first(doc) : camera, rows[i]);
		app.getCalculator().calculateBudgetFor(true, doc);
		return doc;
	}

	private static Account first(BudgetDocument doc)
	{
		return (Account) ((BudgetLine) doc.getRows().get(0)).getAccounts().get(0);
	}

	/** A detail row "description,amount,rate" with X 1. */
	private static void entry(Account account, String row)
	{
		// The split is on commas, so a description cannot itself hold a comma.
		String[] fields = row.split(",");
		BudgetEntry entry = new BudgetEntry(fields[0], 1);
		account.addEntry(entry);
		entry.setField(BudgetEntry.FIELD_AMOUNT, fields[1]);
		entry.setField(BudgetEntry.FIELD_X, "1");
		entry.setField(BudgetEntry.FIELD_RATE, fields[2]);
	}

	private static PageLayout viewer()
	{
		return AppState.getInstance().getReportViewer();
	}

	/** The cells of a row of the report's first table. */
	private static String row(int r)
	{
		StringBuilder text = new StringBuilder();
		// StringBuilder.append writes "null" for a null cell, and a '|' follows every cell, so a
		// row of n columns gives n separators.
		for (int col = 0; col < viewer().getSections().get(0).table.getColCount(); col++)
			text.append(viewer().getSections().get(0).table.getObject(r, col)).append('|');
		return text.toString();
	}

	/** Runs the job, closing any message box it opens; tells whether one opened. */
	private static boolean closesMessage(Job job) throws Exception
	{
		boolean[] seen = new boolean[1];
		// The timer's action runs on the event thread, which the job is using, so it only gets a
		// turn while a modal dialog pumps events. Disposing that dialog lets the blocked call
		// return. seen is an array because a lambda can only capture effectively final locals.
		Timer timer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
				{
					seen[0] = true;
					w.dispose();
				}
		});
		timer.start();
		job.run();
		timer.stop();
		return seen[0];
	}

	@Test
	void reportsShowEveryRowAndTheVarianceOfAChangedRow() throws Exception
	{
		onScreen(() -> {
			BudgetDocument doc = budget();
			Controller.showReport(2, 1);
			// Row 3 is Crew: amount 10, X 1, rate 100 and total 10 × 1 × 100 = 1,000 with a
			// grouping comma. Row 15 carries the 4,050 traced in budget().
			assertEquals("null|Crew|10|null|1|100|1,000|", row(3));
			assertEquals("|Grand Total|null|null|null|null|4,050|", row(15));
			assertEquals("Fringe Breakdown Summary", viewer().getSections().get(1).title);
			assertSame(viewer(), AppState.getInstance().getActiveController().getViews().getReportView());

			// Setting each original amount to the current amount makes every variance zero before
			// the change.
			for (Object entry : first(doc).getEntries())
				((BudgetEntry) entry).setOriginalAmount(((BudgetEntry) entry).getAmount());
			Controller.showReport(2, 2);
			((BudgetEntry) first(doc).getEntries().get(2)).setField(BudgetEntry.FIELD_RATE, "80");
			BudgetCalculator.recalculateBudget(true);
			assertEquals("null|Grip|100|160|60|", row(5));
		});
	}

	@Test
	void printSetupTurnsThePagesWhichPreviewPrintAndPdfShow() throws Exception
	{
		File ps = File.createTempFile("print", ".ps");
		File pdf = File.createTempFile("print", ".pdf");
		onScreen(() -> {
			BudgetDocument doc = budget();
			Controller.showReport(2, 1);
			int portrait = viewer().getPageCount();
			LayoutManager setup = new LayoutManager(AppState.getInstance().getMainFrame());
			setup.landscapeButton.setSelected(true);
			setup.endMarginField.setText("2.5");
			assertTrue(setup.apply());
			// The field's 2.5 becomes 180, which is 72 per unit typed.
			assertEquals(180, doc.getPrinterSettings().getMargins().getY());
			assertTrue(viewer().getPageFormat().getWidth() > viewer().getPageFormat().getHeight());
			assertTrue(viewer().getPageCount() > portrait);

			new MenuFactory().previewFactory().build().doClick();
			PrintPreview preview = AppState.getInstance().getPrintPreview();
			assertEquals(viewer().getPageCount(), preview.getPageCount());

			// With the print-file preference set, print writes PostScript to that file instead of
			// a printer.
			Preferences.getInstance().setValue(Printer.PRINT_FILE_KEY, ps.getPath());
			MenuFactory.print();
			viewer().getPrinter().writePdf(viewer(), pdf);
		});
		// ISO-8859-1 maps every byte to one char, so binary bytes cannot break decoding. "%%Page:
		// 2" shows that at least two pages were written.
		String postscript = Files.readString(ps.toPath(), java.nio.charset.StandardCharsets.ISO_8859_1);
		assertTrue(postscript.startsWith("%!PS") && postscript.contains("%%Page: 2"));
		try (PDDocument read = Loader.loadPDF(pdf))
		{
			String text = new PDFTextStripper().getText(read);
			assertTrue(text.contains("Focus Puller") && text.contains("Grand Total") && text.contains("ALL FRINGES"), text);
		}
	}

	@Test
	void paginateBreaksTheViewAndEveryRowLandsOnOnePage() throws Exception
	{
		onScreen(() -> {
			BudgetDocument doc = budget();
			// Eighty extra rows of 1 × 1 give the detail table enough rows to span several pages.
			for (int i = 0; i < 80; i++)
				entry(first(doc), "Extra,1,1");
			javax.swing.JDesktopPane area = AppState.getInstance().getActiveController().getScreen().getActiveFrame().getBudgetArea();
			// Each pass selects row 0 of the first frame and opens it, going two levels down to
			// the detail rows.
			for (int level = 0; level < 2; level++)
			{
				BudgetFrame shown = (BudgetFrame) area.getAllFrames()[0];
				shown.getTable().setRowSelectionInterval(0, 0);
				shown.openSelected();
			}
			PageLayout layout = PageLayout.forView(((BudgetFrame) area.getAllFrames()[0]).getTable());
			layout.setOrigin(new PageOffset(0, 0));
			layout.setMargins(new PageOffset(-3, -3));
			PageBreaker.paginate(layout);
			ScreenUpdater.refresh();
			assertTrue(layout.getPageCount() > 1);
			// The blocks must tile the rows with no gap or overlap: each from equals the previous
			// to, starting at 1, and the last to equals the row count.
			int next = 1;
			for (java.util.List<PageLayout.Block> page : layout.getPages())
				for (PageLayout.Block block : page)
				{
					assertEquals(next, block.from);
					next = block.to;
				}
			assertEquals(layout.getSections().get(0).table.getRowCount(), next);
		});
	}

	@Test
	void mistakesAndNoBudgetDoWhatTheCodeSays() throws Exception
	{
		onScreen(() -> {
			// No budget: nothing to print until a report shows the empty stand-in budget.
			AppState.getInstance().setReportViewer(new PageLayout());
			// Printing an empty layout opens a message box instead of printing.
			assertTrue(closesMessage(MenuFactory::print));
			Controller.showReport(2, 1);
			// With no budget rows, the report's first table holds one row, while the fringe
			// summary still lists ALL FRINGES.
			assertEquals(1, viewer().getSections().get(0).table.getRowCount());
			assertEquals("ALL FRINGES", viewer().getSections().get(1).table.getObject(1, 0));

			BudgetDocument doc = budget();
			LayoutManager setup = new LayoutManager(AppState.getInstance().getMainFrame());
			setup.sideMarginField.setText("4.5");
			// A side margin of 4.5 is refused: apply opens a message and returns false, and X
			// stays at 36.
			assertTrue(closesMessage(() -> assertFalse(setup.apply())));
			assertEquals(36, doc.getPrinterSettings().getMargins().getX());
		});
	}
}
