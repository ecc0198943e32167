/*
 * Builds a main window, opens a blank budget from the File menu and descends two levels to the
 * detail rows. Entering two detail rows there must update the detail total, the line and the grand
 * total. The totals must stay the same after the toolbar's Recalculate. All steps run inside one
 * invokeAndWait call on the event thread.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.epservices.apps.epbudgeting.EPBudgeting;

/**
 * The main window as the start builds it: a blank budget, its levels, detail rows typed in, and
 * the toolbar's Recalculate.
 */
class MainWindowTest
{
	/**
	 * Falls back to the first of all frames when no internal frame is selected.
	 */
	private static BudgetFrame selected(BudgetWindow budget)
	{
		JInternalFrame frame = budget.getBudgetArea().getSelectedFrame();
		return frame != null ? (BudgetFrame) frame : (BudgetFrame) budget.getBudgetArea().getAllFrames()[0];
	}

	@Test
	void blankBudgetTakesDetailRowsAndRecalculates() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			EPBudgeting main = new EPBudgeting();
			main.getFileMenu().getBlankBudgetItem().doClick();
			Controller controller = AppState.getInstance().getActiveController();
			BudgetWindow budget = controller.getScreen().getActiveFrame();
			assertNotNull(budget);
			BudgetDocument doc = budget.getDocument();
			assertEquals("Grand Total", ((BudgetLine) doc.getRows().get(2)).getDescription());

			BudgetTable top = (BudgetTable) selected(budget).getTable();
			top.setRowSelectionInterval(0, 0);
			// Each openSelected opens the selected row one level deeper: first the line's
			// accounts, then the account's details.
			selected(budget).openSelected();
			BudgetTable accounts = (BudgetTable) selected(budget).getTable();
			accounts.setRowSelectionInterval(0, 0);
			selected(budget).openSelected();
			BudgetTable details = (BudgetTable) selected(budget).getTable();
			// Columns 3, 4 and 7 take the description, amount and rate, the fields setUp in
			// FileMenuTest sets directly.
			details.getModel().setValueAt("Crew", 0, 3);
			details.getModel().setValueAt("10", 0, 4);
			details.getModel().setValueAt("=2*50", 0, 7);
			details.getModel().setValueAt("Gaffer", 1, 3);
			details.getModel().setValueAt("5", 1, 4);
			details.getModel().setValueAt("200", 1, 7);

			// 10 × 100 + 5 × 200 = 2000 shows in the details total row and rolls up to the line
			// and the grand total.
			assertEquals(2000.0, details.getModel().getValueAt(3, 9));
			assertEquals(2000.0, ((BudgetLine) doc.getRows().get(0)).getAmount());
			assertEquals(2000.0, ((BudgetLine) doc.getRows().get(2)).getAmount());

			((BudgetEntry) ((Account) ((BudgetLine) doc.getRows().get(0)).getAccounts().get(0)).getEntries().get(0)).setAmount(0);
			// Finds Recalculate by type among the toolbar components, with the grand total
			// expected to stay at 2000 afterwards.
			for (Component c : controller.getToolbar().getComponents())
				if (c instanceof RecalculateButton)
					((RecalculateButton) c).doClick();
			assertEquals(2000.0, ((BudgetLine) doc.getRows().get(2)).getAmount());
			main.dispose();
		});
	}
}
