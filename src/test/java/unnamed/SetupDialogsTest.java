/*
 * Drives the Setup menu's dialogs (fringes, globals, currencies, groups, locations, sets, units,
 * preferences and captions) and checks how their commits change the budget's amounts and grand
 * total. Every test runs through onBudget, which reuses one main window shared by all tests, opens
 * a blank budget and drills two levels down to a detail table. It then fills that table with Crew
 * 10 × 100 and Gaffer 5 × 200, so the base grand total is 2,000. The frame, doc and details fields
 * point at that budget for the rest of the test, and close disposes the window once all tests have
 * run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import com.epservices.apps.epbudgeting.EPBudgeting;

/**
 * The Setup menu's editors on a blank budget with two detail rows: Crew 10 x 100, Gaffer 5 x 200.
 */
class SetupDialogsTest
{
	private static EPBudgeting main;
	private BudgetWindow frame;
	private BudgetDocument doc;
	private BudgetTable details;

	private interface Job
	{
		void run() throws Exception;
	}

	/** Runs the job on a new budget, on the event thread. */
	private void onBudget(Job job) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				// Created once and kept across tests; only the budget is new each time.
				if (main == null)
					main = new EPBudgeting();
				main.getFileMenu().getBlankBudgetItem().doClick();
				frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
				doc = frame.getDocument();
				// Each pass selects row 0 of the current level and opens it, so after two passes
				// the selected frame holds the first account's detail rows.
				for (int level = 0; level < 2; level++)
				{
					BudgetFrame top = level();
					((BudgetTable) top.getTable()).setRowSelectionInterval(0, 0);
					top.openSelected();
				}
				details = (BudgetTable) level().getTable();
				Object[][] rows = { { "Crew", "10", "100" }, { "Gaffer", "5", "200" } };
				for (int i = 0; i < 2; i++)
					for (int c = 0; c < 3; c++)
						details.getModel().setValueAt(rows[i][c], i, new int[] { 3, 4, 7 }[c]);
				job.run();
			}
			catch (Exception e)
			{
				// Wrapped so that a checked failure leaves the Runnable. invokeAndWait then hands
				// it to the test as an InvocationTargetException.
				throw new RuntimeException(e);
			}
		});
	}

	private BudgetFrame level()
	{
		javax.swing.JInternalFrame selected = frame.getBudgetArea().getSelectedFrame();
		// Falls back to the first internal frame when none is selected.
		return (BudgetFrame) (selected != null ? selected : frame.getBudgetArea().getAllFrames()[0]);
	}

	@AfterAll
	static void close()
	{
		if (main != null)
			main.dispose();
	}

	private static void type(TableDialog dialog, int row, Object... values)
	{
		for (int col = 0; col < values.length; col++)
			if (values[col] != null)
				dialog.table.getModel().setValueAt(values[col], row, col);
	}

	private void assign(TableDialog dialog, int... detailRows)
	{
		for (int row : detailRows)
		{
			// The dialog assigns its row to whichever detail row is selected, so each row is
			// selected in turn.
			details.setRowSelectionInterval(row, row);
			dialog.assignSelected(true);
		}
	}

	private BudgetEntry entry(int row)
	{
		return (BudgetEntry) details.rowAt(row);
	}

	private double grandTotal()
	{
		// The document's last row is the line that holds the grand total.
		return ((BudgetLine) doc.getRows().get(doc.getRows().size() - 1)).getAmount();
	}

	@Test
	void fringeOnTwoRowsIsCappedAndSurvivesTheFile() throws Exception
	{
		onBudget(() -> {
			main.getSetupMenu().getFringesItem().doClick();
			FringesDialog fringes = frame.getFringesDialog();
			fringes.addRow();
			type(fringes, 0, "FICA", "", "Percent", "10", "1500");
			assign(fringes, 0, 1);
			fringes.commit();
			// The 10% applies to at most 1,500 of the two rows' combined 2,000, so the fringe is
			// 150 and the grand total 2,150. Applied to each 1,000 row alone it would have been
			// 200.
			assertEquals(2150.0, grandTotal());
			assertEquals("FICA", details.getModel().getValueAt(1, 2));

			File file = File.createTempFile("setup", ".mbd");
			try (FileWriter out = new FileWriter(file))
			{
				// Round trip: the saved XML is read back into a new document, and the cutoff,
				// percent and assignment must all survive.
				doc.toXML(out);
			}
			BudgetDocument read = new BudgetDocument();
			read.loadFrom(file);
			assertNotNull(read.getSettings().getStartMeasure());
			PercentFringe fica = (PercentFringe) read.findFringe("FICA");
			assertEquals(1500.0, fica.getCutoff());
			assertEquals("10.00", FringesDialog.formatPercent(fica.getPercent()));
			BudgetEntry gaffer = (BudgetEntry) read.getEntries().nextElement();
			// The first entry the reloaded document enumerates must still carry FICA's bit.
			assertTrue(gaffer.isFringeEligible(fica.getBitNo()));
			file.delete();
		});
	}

	@Test
	void globalFeedsFormulasAndClosingGivesTheMenusBack() throws Exception
	{
		onBudget(() -> {
			main.getSetupMenu().getGlobalsItem().doClick();
			EventHandler globals = AppState.getInstance().getEventHandler();
			// The active application id is 10 while the globals dialog is shown and goes back to 1
			// once it is hidden.
			assertEquals(10, AppState.getInstance().getActiveAppId());
			globals.addRow();
			type(globals, 0, "RATE", "Day rate", "50");
			globals.commit();
			// The formula in the rate column resolves RATE at 50, so the rate is 100 and Crew
			// gives 10 × 100 = 1,000. Committing 80 makes it 10 × 160 = 1,600.
			details.getModel().setValueAt("=2*RATE", 0, 7);
			assertEquals(1000.0, entry(0).getAmount());
			type(globals, 0, null, null, "80");
			globals.commit();
			assertEquals(1600.0, entry(0).getAmount());
			globals.setVisible(false);
			assertEquals(1, AppState.getInstance().getActiveAppId());
		});
	}

	@Test
	void currencyRateConvertsARowAndCancelKeepsIt() throws Exception
	{
		onBudget(() -> {
			main.getSetupMenu().getCurrenciesItem().doClick();
			CurrenciesDialog currencies = frame.getCurrenciesDialog();
			assertNotNull(currencies.canRemove(currencies.rows.get(0)));
			currencies.addRow();
			type(currencies, 1, "EUR", "Euro", "E", "2");
			currencies.commit();
			assertTrue(details.isCellEditable(1, 8));
			details.getModel().setValueAt("EUR", 1, 8);
			// EUR at rate 2 turns Gaffer's 1,000 into 2,000.
			assertEquals(2000.0, entry(1).getAmount());
			type(currencies, 1, null, null, null, "3");
			currencies.cancel();
			// Cancel throws away the typed 3, so EUR keeps rate 2 and the grand total stays 1,000
			// + 2,000 = 3,000.
			assertEquals(2.0, doc.findCurrency("EUR").getRate());
			assertEquals(3000.0, grandTotal());
		});
	}

	@Test
	void cutoffFollowsTheCurrencyTotalsAreShownInAndItsRate() throws Exception
	{
		onBudget(() -> {
			main.getSetupMenu().getCurrenciesItem().doClick();
			CurrenciesDialog currencies = frame.getCurrenciesDialog();
			currencies.addRow();
			type(currencies, 1, "EUR", "Euro", "E", "2");
			currencies.commit();
			main.getSetupMenu().getFringesItem().doClick();
			FringesDialog fringes = frame.getFringesDialog();
			fringes.addRow();
			type(fringes, 0, "FICA", "", "Percent", "10", "600");
			assign(fringes, 0);
			fringes.commit();
			BudgetPreferencesDialog preferences = new BudgetPreferencesDialog(main, null);
			preferences.shownIn.setSelectedItem("EUR");
			preferences.apply();
			// In base money FICA adds 10% of min(1,000, 600) = 60, for 2,060. Shown in EUR at rate
			// 2 that is 2,060 / 2 = 1,030.
			assertEquals(1030.0, grandTotal());
			type(currencies, 1, null, null, null, "4");
			currencies.commit();
			// At rate 4 the cutoff is shown as 600 / 4 = 150, so its base value is still 600, and
			// the total becomes 2,060 / 4 = 515.
			assertEquals(150.0, doc.findFringe("FICA").getCutoff());
			assertEquals(515.0, grandTotal());
			main.getSetupMenu().getLocationsItem().doClick();
			// Opening another budget leaves the fields on the first one, whose total must not move
			// when its locations dialog commits.
			main.getFileMenu().getBlankBudgetItem().doClick();
			frame.getLocationsDialog().commit();
			assertEquals(515.0, grandTotal());
			currencies.table.setRowSelectionInterval(1, 1);
			currencies.removeRow();
			currencies.commit();
			// Once EUR is removed, the cutoff and the total are back in base money: 600 and 2,060.
			assertEquals(600.0, doc.findFringe("FICA").getCutoff());
			assertEquals(2060.0, grandTotal());
		});
	}

	@Test
	void groupLocationAndSetShowTheirTotals() throws Exception
	{
		onBudget(() -> {
			main.getSetupMenu().getGroupsItem().doClick();
			main.getSetupMenu().getLocationsItem().doClick();
			main.getSetupMenu().getSetsItem().doClick();
			TableDialog[] dialogs = { frame.getGroupsDialog(), frame.getLocationsDialog(), frame.getSetsDialog() };
			for (TableDialog dialog : dialogs)
			{
				dialog.addRow();
				type(dialog, 0, "Unit A");
				assign(dialog, 0, 1);
				dialog.commit();
				// Model column 3 holds the assigned rows' total (1,000 + 1,000) and column 2 holds
				// their count.
				assertEquals(2000.0, dialog.table.getModel().getValueAt(0, 3));
				assertEquals(2, dialog.table.getModel().getValueAt(0, 2));
			}
			// Detail column 0, captioned Location in the captions test, shows the name assigned
			// last.
			assertEquals("Unit A", details.getModel().getValueAt(1, 0));
		});
	}

	@Test
	void rateFringeTakesItsUnitByAutoComplete() throws Exception
	{
		onBudget(() -> {
			UnitsAction.UnitsDialog units = new UnitsAction.UnitsDialog(main);
			units.addRow();
			type(units, 0, "Week", "Wk", "5");
			units.commit();
			details.getModel().setValueAt("Week", 0, 5);
			main.getSetupMenu().getFringesItem().doClick();
			FringesDialog fringes = frame.getFringesDialog();
			EPBudgeting.getEventDispatcher().fire(ValueListener.class, 1, new ValueEvent(Boolean.TRUE));
			fringes.addRow();
			type(fringes, 0, "Pension", "", "Rate", "40", "", "we");
			assign(fringes, 0);
			fringes.commit();
			// Pension adds 400 to the base 2,000, that is 40 for each of Crew's 10, with "we"
			// completed to the Week unit set on row 0.
			assertEquals(2400.0, grandTotal());
			units = new UnitsAction.UnitsDialog(main);
			assertNotNull(units.canRemove(units.rows.get(0)));
		});
	}

	@Test
	void preferencesAndCaptionsChangeTheBudgetAndRefuseBlanks() throws Exception
	{
		onBudget(() -> {
			BudgetPreferencesDialog preferences = new BudgetPreferencesDialog(main, null);
			preferences.cutoffFactor.setText("abc");
			// A non-null result from apply is a refusal, as with the unparsable factor here; null
			// means the change was applied.
			assertNotNull(preferences.apply());
			preferences.cutoffFactor.setText("1");
			preferences.level.setSelectedItem("Production Level");
			assertNull(preferences.apply());
			assertEquals("Production Level", doc.getSettings().getLevel());

			CaptionsDialog captions = new CaptionsDialog(main, null);
			// Row 15's third cell holds the caption that detail column 0 shows.
			captions.lines.get(15)[2] = "";
			assertNotNull(captions.apply());
			captions.lines.get(15)[2] = "Location";
			assertNull(captions.apply());
			assertEquals("Location", details.getColumnName(0));
			captions.lines.get(15)[2] = "Loc";
			captions.apply();
			// The labels go into the header values of columns 5 and 7.
			new ColumnLabelWriter(new String[] { "Per", "Cost" }, new int[] { 5, 7 }, details).writeLabels();
			assertEquals("Per", details.getColumnModel().getColumn(5).getHeaderValue());
			assertEquals("Cost", details.getColumnModel().getColumn(7).getHeaderValue());
		});
	}

	@Test
	void emptyAndRepeatedNamesAreRefused() throws Exception
	{
		onBudget(() -> {
			main.getSetupMenu().getLocationsItem().doClick();
			LocationsDialog locations = frame.getLocationsDialog();
			locations.addRow();
			assertEquals("Location name cannot be empty", locations.check());
			type(locations, 0, "Beach");
			locations.addRow();
			type(locations, 1, "BEACH");
			// "Beach" and "BEACH" count as the same name, so the names are compared without regard
			// to case.
			assertEquals("Location name BEACH is used twice", locations.check());
		});
	}
}
