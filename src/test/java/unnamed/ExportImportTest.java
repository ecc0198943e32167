/*
 * GUI tests of exporting and importing a budget. setUp opens a budget in the real main window and
 * adds EUR at 1.5, the DAYS category =5, a 10% FICA fringe and two rows. Crew is 10 x DAYS x 20 =
 * 1000 with 100 FICA, and Camera is 3 x 400 = 1200 EUR = 1800, for a grand total of 2900. The
 * answer timer runs through every test and acts for the user: it clicks Export, points file
 * choosers at target in the temporary folder, fills the import dialog and answers Yes to each
 * message, keeping its text in messages.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.epservices.apps.epbudgeting.EPBudgeting;

/**
 * The exports and the import on a blank budget with a fringe, a second currency and a global:
 * Crew 10 x DAYS x 20 with 10% FICA, Camera 3 x 400 in EUR at 1.5.
 */
class ExportImportTest
{
	@TempDir
	Path dir;
	private EPBudgeting main;
	private BudgetDocument doc;
	/** The file that the file chooser is given, in the test's folder. */
	private String target = "classic.mmb";
	/**
	 * Text of each option pane the timer answered, in order; the last entry is the newest.
	 */
	private final List<String> messages = new ArrayList<>();
	/** Answers the dialogs that the flows open: Export, the file chooser, messages (with Yes). */
	private final Timer answer = new Timer(100, e -> {
		for (Window w : Window.getWindows())
		{
			if (!w.isShowing() || !(w instanceof JDialog))
				continue;
			// The click is queued, and the dialog is checked again when the task runs, since it
			// may have closed by then.
			if (w instanceof ExportDialog)
				SwingUtilities.invokeLater(() -> {
					if (w.isShowing())
						((ExportDialog) w).getButtons().getExportButton().doClick();
				});
			if (w instanceof ImportBudgetDialog)
			{
				// The import dialog's first content component holds its text fields; indexes 1 and
				// 4 take the text file and the template, both in the test folder.
				java.awt.Container fields = (java.awt.Container) ((JDialog) w).getContentPane().getComponent(0);
				((JTextField) fields.getComponent(1)).setText(dir.resolve("budget.txt").toString());
				((JTextField) fields.getComponent(4)).setText(dir.resolve("budget.mbt").toString());
				((JDialog) w).getRootPane().getDefaultButton().doClick();
			}
			BudgetFileChooser chooser = find((JDialog) w);
			// Only a chooser not yet set to target is answered; the check keeps the timer from
			// approving the same chooser again on its next tick.
			if (chooser != null && !dir.resolve(target).toFile().equals(chooser.getSelectedFile()))
			{
				chooser.setSelectedFile(dir.resolve(target).toFile());
				SwingUtilities.invokeLater(chooser::approveSelection);
			}
			else if (((JDialog) w).getContentPane().getComponentCount() > 0 && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane)
			{
				JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
				messages.add(String.valueOf(pane.getMessage()));
				// Setting a value on a JOptionPane closes the dialog built from it.
				pane.setValue(JOptionPane.YES_OPTION);
			}
		}
	});

	private static BudgetFileChooser find(JDialog dialog)
	{
		return dialog.getContentPane().getComponentCount() > 0 && dialog.getContentPane().getComponent(0) instanceof BudgetFileChooser
			? (BudgetFileChooser) dialog.getContentPane().getComponent(0) : null;
	}

	@BeforeEach
	void setUp() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			EPBudgeting.parserFactory = javax.xml.parsers.SAXParserFactory.newInstance();
			EPBudgeting.parserFactory.setNamespaceAware(true);
			main = new EPBudgeting();
			doc = main.getFileMenu().openOrCreateBudget(new File("None"), false, false, null).getDocument();
			doc.getCurrencyTable().addCurrency(new CurrencyItem("EUR", "Euro", "E", 1.5, 1));
			Category days = new Category();
			days.setKey("DAYS");
			days.setFormula("=5");
			try
			{
				// addFringe and addCategory declare CopyException, which the lambda cannot throw,
				// so it is rethrown unchecked.
				doc.addFringe(new PercentFringe("FICA", "social", 0, "FI", 10000, 0.1f, 1, -1));
				doc.addCategory(days);
			}
			catch (CopyException e)
			{
				throw new IllegalStateException(e);
			}
			Account account = (Account) ((BudgetLine) doc.getRows().get(0)).getAccounts().get(0);
			account.addEntry(entry("Crew", "10", "DAYS", "20", null));
			account.addEntry(entry("Camera", "3", "", "400", doc.findCurrency("EUR")));
			((BudgetEntry) account.getEntries().get(0)).getSelectedBits().set(0);
			BudgetCalculator.recalculateBudget(true);
		});
		answer.start();
	}

	@AfterEach
	void tearDown() throws Exception
	{
		// Stopped before the window is disposed, so it acts on neither that window nor the next
		// test's dialogs.
		answer.stop();
		SwingUtilities.invokeAndWait(() -> main.dispose());
	}

	private static BudgetEntry entry(String description, String amount, String x, String rate, CurrencyItem currency)
	{
		BudgetEntry entry = new BudgetEntry(description, 1);
		entry.setField(BudgetEntry.FIELD_AMOUNT, amount);
		entry.setField(BudgetEntry.FIELD_X, x);
		entry.setField(BudgetEntry.FIELD_RATE, rate);
		entry.setCurrency(currency);
		return entry;
	}

	private static double grandTotal(BudgetDocument budget)
	{
		return ((BudgetLine) budget.getRows().get(budget.getRows().size() - 1)).getAmount();
	}

	/** Reads the file into a new budget and calculates it. */
	private static BudgetDocument open(File file) throws Exception
	{
		BudgetDocument copy = new BudgetDocument();
		copy.loadFrom(file);
		AppState.getInstance().getCalculator().calculateBudgetFor(true, copy);
		return copy;
	}

	/**
	 * The first exported line starts with the category and account columns, then Crew's 10, DAYS
	 * and 20, its fringe code, the amount 1000.00 and the fringe 100.00. The frame is made on the
	 * event thread and the import runs on the test thread. Load state 0 and the 2900 total show
	 * that both rows were rebuilt, with Camera still in EUR.
	 */
	@Test
	void tabDelimitedTextImportsBackOnATemplate() throws Exception
	{
		assertEquals(2900, grandTotal(doc));
		File text = dir.resolve("budget.txt").toFile(), template = dir.resolve("budget.mbt").toFile();
		SwingUtilities.invokeAndWait(() -> {
			try (PrintStream out = new PrintStream(text, "UTF-8"))
			{
				doc.writeDelimited(out, '\t', false, false, false, false, AppState.getInstance().getActiveController().getScreen());
				doc.save(template, true, true);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		assertTrue(Files.readAllLines(text.toPath()).get(0).startsWith("1000\tNew Category\t1001\tNew Account\tCrew\t10\t\tDAYS\t20\t\tFICA\t1000.00\t100.00"));
		BudgetImporter importer = new BudgetImporter(text, template);
		BudgetWindow[] frame = new BudgetWindow[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = importer.createFrame());
		importer.run();
		BudgetDocument copy = frame[0].getDocument();
		assertEquals(0, copy.getLoadState());
		Account account = (Account) ((BudgetLine) copy.getRows().get(0)).getAccounts().get(0);
		assertEquals("Camera", ((BudgetEntry) account.getEntries().get(1)).getDescription());
		assertEquals("EUR", ((BudgetEntry) account.getEntries().get(1)).getCurrency().getKey());
		assertEquals(2900, grandTotal(copy));
	}

	@Test
	void importedBudgetShowsItsFringesAndCurrencies() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			try (PrintStream out = new PrintStream(dir.resolve("budget.txt").toFile(), "UTF-8"))
			{
				doc.writeDelimited(out, '\t', false, false, false, false, AppState.getInstance().getActiveController().getScreen());
				doc.save(dir.resolve("budget.mbt").toFile(), true, true);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
			// The import item opens ImportBudgetDialog, which the timer fills; the test then polls
			// for the result.
			main.getFileMenu().importBudgetItem.doClick();
		});
		BudgetWindow[] frame = new BudgetWindow[1];
		// Polls up to 50 times at 100 ms, reading the active frame on the event thread, until that
		// frame has a level window open.
		for (int i = 0; i < 50 && (frame[0] == null || frame[0].getBudgetArea().getAllFrames().length == 0); i++)
		{
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> frame[0] = AppState.getInstance().getActiveController().getScreen().getActiveFrame());
		}
		Account account = (Account) ((BudgetLine) frame[0].getDocument().getRows().get(0)).getAccounts().get(0);
		BudgetTable details = (BudgetTable) new BudgetFrame(account).getTable();
		// Crew's fringe column shows FICA's code FI, and Camera's currency column shows EUR.
		assertEquals("FI/EUR", details.getModel().getValueAt(0, 2) + "/" + details.getModel().getValueAt(1, 8));
	}

	@Test
	void classicFileOpensWithTheSameTotals() throws Exception
	{
		// The exporter asks for a file through the chooser, which the timer points to classic.mmb.
		SwingUtilities.invokeAndWait(() -> new ClassicMmbExporter().export());
		BudgetDocument copy = open(dir.resolve("classic.mmb").toFile());
		assertEquals(2900, grandTotal(copy));
		// The classic file stores Camera's currency as the formula =EUR in field 1, and exporting
		// leaves doc's own default currency as US.
		assertEquals("=EUR", ((BudgetEntry) ((Account) ((BudgetLine) copy.getRows().get(0)).getAccounts().get(0)).getEntries().get(1)).getField(1));
		assertEquals("US", doc.getDefaultCurrency().getKey());
	}

	/**
	 * With rounding on, Crew's field 2 comes back as the formula =(20.0)*10.0, yet the grand total
	 * stays 2900.
	 */
	@Test
	void roundingFoldsTheAmountsAndKeepsTheTotals() throws Exception
	{
		doc.getSettings().setRoundingEnabled(true);
		SwingUtilities.invokeAndWait(() -> new ClassicMmbExporter().export());
		BudgetDocument copy = open(dir.resolve("classic.mmb").toFile());
		assertTrue(copy.getSettings().isRoundingEnabled());
		assertEquals("=(20.0)*10.0", ((BudgetEntry) ((Account) ((BudgetLine) copy.getRows().get(0)).getAccounts().get(0)).getEntries().get(0)).getField(2));
		assertEquals(2900, grandTotal(copy));
	}

	/**
	 * Stock!B2 is =40*3 = 120, so Film stock, 120 x 10, adds 1200: 2900 + 1200 = 4100 before and
	 * after the round trip. The older format keeps the sheet's value and DAYS' formula.
	 */
	@Test
	void olderFileKeepsTotalsGlobalsAndWorksheets() throws Exception
	{
		File file = dir.resolve("old.epb").toFile();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				doc.getGroup().add(7, "Stock", 5, 5);
				doc.getWorksheet("Stock").setCellText(1, 1, "=40*3");
				((Account) ((BudgetLine) doc.getRows().get(0)).getAccounts().get(0)).addEntry(entry("Film stock", "=Stock!B2", "", "10", null));
				BudgetCalculator.recalculateBudget(true);
				EPBExportDialog.getBudget(new EPBExportDialog(main, true)).save(file, false, true);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		});
		BudgetDocument copy = open(file);
		assertEquals(4100, grandTotal(doc));
		assertEquals(4100, grandTotal(copy));
		assertEquals(120, copy.evaluate("Stock!B2"));
		assertEquals("=5", copy.findCategory("DAYS").getFormula());
	}

	/**
	 * A directory already at taken.epb makes the write fail; the timer answers the error, so its
	 * text is the last message recorded.
	 */
	@Test
	void olderFileThatCannotBeWrittenIsReported() throws Exception
	{
		target = "taken.epb";
		Files.createDirectories(dir.resolve("taken.epb/budget"));
		SwingUtilities.invokeAndWait(() -> ((OkCancelPanel) new EPBExportDialog(main, true).getContentPane().getComponent(2)).getOkButton().doClick());
		assertEquals("Error writing file " + dir.resolve("taken.epb"), messages.get(messages.size() - 1));
	}

	/**
	 * Sheet!A1 is 9, so =Sheet!A1*2 yields =18. In plain text the reference is replaced by its
	 * value and the result gets a leading =. An unknown sheet throws, and a number with thousands
	 * separators counts as plain.
	 */
	@Test
	void worksheetReferencesBecomeValues() throws Exception
	{
		ComponentGroup book = doc.getGroup();
		book.add(7, "Sheet", 5, 5);
		book.findSheet("Sheet").setCellText(0, 0, "=4+5");
		assertEquals("=18", book.evaluate("=Sheet!A1*2", true));
		assertEquals("=Rent for 9 days", book.evaluate("Rent for Sheet!A1 days", true));
		assertThrows(CalcException.class, () -> book.evaluate("=Nosuch!A1", true));
		assertTrue(book.isPlainNumber("1,500.50"));
	}

	/**
	 * A text file holding only an empty budget element gives no rows, and the import ends with
	 * load state 2 instead of 0.
	 */
	@Test
	void textWithoutRowsFailsTheImport() throws Exception
	{
		File text = dir.resolve("empty.txt").toFile(), template = dir.resolve("t.mbt").toFile();
		Files.writeString(text.toPath(), "<budget/>\n");
		doc.save(template, true, true);
		BudgetImporter importer = new BudgetImporter(text, template);
		BudgetWindow[] frame = new BudgetWindow[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = importer.createFrame());
		importer.run();
		assertEquals(2, frame[0].getDocument().getLoadState());
	}
}
