/*
 * Unit tests of the budget calculation on a document that setUp builds by hand. RATE is the
 * category formula =25*2, so 50. Crew is 10 x 2*RATE = 1000, Gaffer 5 x 100 = 500 and Grip 2 x 300
 * = 600, each eligible for FICA, and Van is 1 x RATE = 50, eligible for PEN. setUp fills the
 * AppState singleton with a desktop, tabbed pane, controller and calculator, and makes a window on
 * the document active, so each test starts from the same shared state.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.JDesktopPane;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import inetsoft.report.lens.DefaultTableLens;

/**
 * A budget of two lines and three accounts, with a 10% fringe capped at 1000 and a flat 40 fringe.
 */
class BudgetTest
{
	private BudgetDocument doc;
	private Account a1, a2, a3;
	/**
	 * d1 is Crew and d4 is Van, the rows whose amounts and fields the tests check directly.
	 */
	private BudgetEntry d1, d4;

	@BeforeEach
	void setUp() throws Exception
	{
		AppState.getInstance().setMainDesktop(new JDesktopPane());
		AppState.getInstance().setTabbedPane(new JTabbedPane());
		Controller controller = new Controller();
		AppState.getInstance().setActiveController(controller);
		AppState.getInstance().setCalculator(new BudgetCalculator());
		doc = new BudgetDocument();
		controller.getScreen().setActiveFrame(new BudgetWindow("Budget", doc));
		Category rate = new Category();
		rate.setKey("Rate");
		rate.setFormula("=25*2");
		doc.addCategory(rate);
		// EUR converts at 1.5, so a 50 row priced in euros comes to 75.
		doc.putCurrency(new CurrencyItem("EUR", "Euro", "E", 1.5, 1));
		// Per the asserts, FICA adds 100 on the first account, whose eligible rows total 1500, and
		// 60 on Grip's 600, so 160 in all; the 1000 cap holds the first account's base.
		doc.addFringe(new PercentFringe("FICA", "social", 0, "FI", 1000, 0.1f, 1, -1));
		Attribute flat = doc.addAttribute(new Attribute("Flat", "flat", 0));
		// A flat 40 on rows that select fringe index 1, which here is only Van.
		doc.addFringe(new RateFringe("PEN", "pension", 0, "PN", 0, 40f, flat, 2, -1));
		BudgetLine l1 = line("01", 1), l2 = line("02", 1);
		a1 = account(l1, "0101");
		a2 = account(l1, "0102");
		a3 = account(l2, "0201");
		d1 = entry(a1, "Crew", "10", "=2*RATE", 0);
		entry(a1, "Gaffer", "5", "100", 0);
		entry(a2, "Grip", "2", "300", 0);
		// The rate is the lowercase key rate, which still resolves to RATE's 50.
		d4 = entry(a3, "Van", "1", "rate", 1);
		total(l1);
		total(l2);
		line("Fringes", 101);
		line("Total", 201);
	}

	private BudgetLine line(String name, int type)
	{
		BudgetLine line = new BudgetLine(name, name, type);
		doc.addRow(line);
		return line;
	}

	private Account account(BudgetLine line, String name)
	{
		Account account = new Account(name, name, 1);
		line.addAccount(account);
		account.addEntry(new BudgetEntry("Total", 201));
		return account;
	}

	private BudgetEntry entry(Account account, String description, String amount, String rate, int fringe)
	{
		BudgetEntry entry = new BudgetEntry(description, 1);
		entry.setField(BudgetEntry.FIELD_AMOUNT, amount);
		entry.setField(BudgetEntry.FIELD_RATE, rate);
		// Sets the bit of the one fringe the row is eligible for, by that fringe's index in the
		// document's fringe list.
		entry.getSelectedBits().set(fringe);
		account.addEntry(entry);
		return entry;
	}

	private void total(BudgetLine line)
	{
		line.addAccount(new Account("Total", "Total", 201));
	}

	private double amount(int row)
	{
		return ((BudgetLine) doc.getRows().get(row)).getAmount();
	}

	/**
	 * The grand total stays 2350 (1500 + 600 + 50 + 160 + 40) at every level; only where the
	 * fringes show changes. At Account level they sit on the accounts (1500 + 100 = 1600, 600 + 60
	 * = 660). At Category level they sit on the lines (2100 + 160 = 2260, 50 + 40 = 90). At
	 * Production Level they sit in the Fringes row (200). At Budget level they show in neither.
	 */
	@ParameterizedTest
	@CsvSource({ "Account, 1600, 660, 2260, 90, 0", "Category, 1500, 600, 2260, 90, 0",
		"Budget, 1500, 600, 2100, 50, 0", "Production Level, 1500, 600, 2100, 50, 200" })
	void recalculatesAtEachLevel(String level, double acct1, double acct2, double line1, double line2, double fringeRow)
	{
		doc.getSettings().setLevel(level);
		assertTrue(AppState.getInstance().getCalculator().calculateBudgetFor(true, doc));
		assertEquals(1000, d1.getAmount());
		assertEquals(100, d1.getFringeTotals().get(0));
		assertEquals(acct1, a1.getAmount());
		assertEquals(acct2, a2.getAmount());
		assertEquals(line1, amount(0));
		assertEquals(line2, amount(1));
		assertEquals(fringeRow, amount(2));
		assertEquals(2350, amount(3));
		assertEquals(160, doc.getFringeAt(0).getTotal());
		assertEquals(40, doc.getFringeAt(1).getTotal());
	}

	/**
	 * Row 0 comes before the two fringes. FICA shows 10.00% and $160, and the last row's $200 is
	 * 160 + 40.
	 */
	@Test
	void fringeSummaryListsEachFringe()
	{
		AppState.getInstance().getCalculator().calculateBudgetFor(true, doc);
		DefaultTableLens table = new FringeSummaryTable(doc.getFringes()).getTable();
		assertEquals(4, table.getRowCount());
		assertEquals("FICA", table.getObject(1, 0));
		assertEquals("10.00%", table.getObject(1, 2));
		assertEquals("$160", table.getObject(1, 5));
		assertEquals("PEN", table.getObject(2, 0));
		assertEquals("$200", table.getObject(3, 5));
	}

	/**
	 * Van is 1 x 50, and at EUR's rate of 1.5 it becomes 75. The key is given in lowercase, so
	 * currency lookup ignores case.
	 */
	@Test
	void convertsRowsInAnotherCurrency()
	{
		d4.setCurrency(doc.findCurrency("eur"));
		AppState.getInstance().getCalculator().calculateBudgetFor(true, doc);
		assertEquals(75, d4.getAmount());
	}

	/**
	 * A formula naming an unknown key throws when the row is calculated alone, yet a full
	 * recalculation leaves Crew at its earlier 1000. A category whose formula refers to itself
	 * also throws.
	 */
	@Test
	void reportsBadFormulas() throws Exception
	{
		AppState.getInstance().getCalculator().calculateBudgetFor(true, doc);
		d1.setField(BudgetEntry.FIELD_RATE, "=2*NOSUCH");
		assertThrows(CalcException.class, () -> d1.calculate(null, null));
		AppState.getInstance().getCalculator().calculateBudgetFor(true, doc);
		assertEquals(1000, d1.getAmount());
		Category loop = new Category();
		loop.setKey("LOOP");
		loop.setFormula("=LOOP+1");
		doc.addCategory(loop);
		d1.setField(BudgetEntry.FIELD_RATE, "LOOP");
		assertThrows(CalcException.class, () -> d1.calculate(null, null));
	}

	@Test
	void calculatesWithAMethodOnAMissingGroupAndWithoutATotalRow()
	{
		// BitSet.valueOf of 8 sets only bit 3, the same bit set in Crew's cell mask below.
		doc.addMethod(new Distributor("INS", 0.1)).setCellMask(BitSet.valueOf(new long[] { 8 }));
		d1.getCellMask().set(3);
		assertTrue(AppState.getInstance().getCalculator().calculateBudgetFor(true, doc));
		// Row 3 is the Total line added last in setUp; calculation must still succeed without it
		// and leave Crew at 1000.
		doc.getRows().remove(3);
		assertTrue(AppState.getInstance().getCalculator().calculateBudgetFor(true, doc));
		assertEquals(1000, d1.getAmount());
	}

	/**
	 * Rent sorts after crew, so the name comparison ignores case; by raw character codes, R would
	 * come first. The total comparison puts 9 after 5, and setting FIELD_ID parses the text 7 into
	 * the id.
	 */
	@Test
	void fieldCodesNameTheFieldTheySortByAndSet()
	{
		LineItem rent = new LineItem(0), crew = new LineItem(0);
		rent.setName("Rent");
		rent.setTotal(5);
		crew.setName("crew");
		crew.setTotal(9);
		assertTrue(new LineItem(LineItem.FIELD_NAME).compare(rent, crew) > 0);
		assertTrue(new LineItem(LineItem.FIELD_TOTAL).compare(crew, rent) > 0);
		rent.setField(LineItem.FIELD_ID, "7");
		assertEquals(7, rent.getId());
	}

	@Test
	void savesAndLoadsTheWholeBudget(@TempDir Path dir) throws Exception
	{
		doc.getSettings().setLevel("Budget");
		doc.getFringeAt(0).setId(12);
		doc.getGroup().addSheet(7, "Sheet", 30, 10);
		doc.getGroup().findTarget("sheet").setCellText(0, 0, "=SUM(4, 5)");
		d4.setField(BudgetEntry.FIELD_RATE, "sheet!A1*RATE");
		File file = dir.resolve("budget.mbd").toFile();
		try (Writer out = new FileWriter(file))
		{
			doc.toXML(out);
		}
		BudgetDocument copy = new BudgetDocument();
		copy.loadFrom(file);
		// The copy becomes the active window before it is calculated, as the document does in
		// setUp.
		AppState.getInstance().getActiveController().getScreen().setActiveFrame(new BudgetWindow("Copy", copy));
		assertTrue(AppState.getInstance().getCalculator().calculateBudgetFor(true, copy));
		ArrayList<BudgetLine> rows = copy.getRows();
		assertEquals(4, rows.size());
		assertEquals("Budget", copy.getSettings().getLevel());
		assertEquals(2100, rows.get(0).getAmount());
		assertEquals(450, rows.get(1).getAmount());
		assertEquals(2750, rows.get(3).getAmount());
		BudgetEntry van = (BudgetEntry) ((Account) rows.get(1).getAccounts().get(0)).getEntries().get(0);
		assertEquals("Van", van.getDescription());
		assertTrue(van.isFringeEligible(1));
		// PN is the code that setUp gave PEN, the fringe Van selects.
		assertEquals("PN", van.getText());
		assertEquals(1.5, copy.findCurrency("EUR").getRate());
		assertEquals("PEN", ((RateFringe) copy.getFringeAt(1)).getName());
		assertEquals(12, copy.getFringeAt(0).getId());
	}
}
