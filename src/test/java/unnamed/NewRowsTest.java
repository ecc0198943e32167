/*
 * Types into the empty rows of a blank budget's windows. First the top sheet gains category 2000
 * Art, then that category's account sheet gains account 2001 Sets. A detail row in the new account
 * must then carry its amount up to the account, the category and the top sheet's last row.
 * Everything runs in one invokeAndWait call on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.epservices.apps.epbudgeting.EPBudgeting;

/**
 * The empty rows of the top sheet and of the accounts of a line, typed into through the windows.
 */
class NewRowsTest
{
	/** The level window opened last, in front of the others. */
	private static BudgetFrame newest(BudgetWindow budget)
	{
		return (BudgetFrame) budget.getBudgetArea().getAllFrames()[0];
	}

	@Test
	void emptyRowsAddACategoryAndAnAccount() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			EPBudgeting main = new EPBudgeting();
			main.getFileMenu().getBlankBudgetItem().doClick();
			BudgetWindow budget = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
			BudgetDocument doc = budget.getDocument();
			BudgetFrame top = newest(budget);
			BudgetTable sheet = (BudgetTable) top.getTable();
			// A blank description typed into the empty row adds nothing: the budget keeps its
			// three rows.
			sheet.getModel().setValueAt(" ", 1, 1);
			assertEquals(3, doc.getRows().size());

			// Number and then description fill the empty row as the new line at index 1, and the
			// table grows to 5 rows with a fresh empty row at 2.
			sheet.getModel().setValueAt("2000", 1, 0);
			sheet.getModel().setValueAt("Art", 1, 1);
			BudgetLine art = (BudgetLine) doc.getRows().get(1);
			assertEquals("2000 Art", art.getName() + " " + art.getDescription());
			assertEquals(5, sheet.getRowCount());
			assertEquals(null, sheet.getModel().getValueAt(2, 1));

			sheet.setRowSelectionInterval(1, 1);
			top.openSelected();
			BudgetTable accounts = (BudgetTable) newest(budget).getTable();
			// Here the description comes before the number; the new account must still land at
			// index 1, between New Account and Total.
			accounts.getModel().setValueAt("Sets", 1, 1);
			accounts.getModel().setValueAt("2001", 1, 0);
			Account sets = (Account) art.getAccounts().get(1);
			assertEquals("New Account/2001 Sets/Total", ((Account) art.getAccounts().get(0)).getDescription() + "/" + sets.getName() + " "
				+ sets.getDescription() + "/" + ((Account) art.getAccounts().get(2)).getDescription());

			accounts.setRowSelectionInterval(1, 1);
			newest(budget).openSelected();
			BudgetTable details = (BudgetTable) newest(budget).getTable();
			// 2 × 500 = 1000 must appear in column 3 of the account row, the category row and row
			// 4 of the top sheet.
			details.getModel().setValueAt("2", 0, 4);
			details.getModel().setValueAt("500", 0, 7);
			assertEquals(1000.0, accounts.getModel().getValueAt(1, 3));
			assertEquals(1000.0, sheet.getModel().getValueAt(1, 3));
			assertEquals(1000.0, sheet.getModel().getValueAt(4, 3));
			main.dispose();
		});
	}
}
