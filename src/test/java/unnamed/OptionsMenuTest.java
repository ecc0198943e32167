/*
 * Exercises the Options menu items and the security and reminder dialogs on a blank budget. Each
 * test runs its steps on the event thread through onScreen. The details method builds the window
 * and opens the first account's detail rows. Preferences outlive a window, which the restart test
 * relies on. For that reason restore resets the touched keys, clears the application's modified
 * flag and disposes the window after every test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileWriter;

import javax.swing.JInternalFrame;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.epservices.apps.epbudgeting.EPBudgeting;

/** The Options menu's items on a blank budget, as the start builds the window. */
class OptionsMenuTest
{
	private EPBudgeting main;

	/**
	 * Lets a test body throw checked exceptions that Runnable cannot.
	 */
	private interface Job
	{
		void run() throws Exception;
	}

	private static void onScreen(Job job) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				job.run();
			}
			catch (Exception e)
			{
				// The wrapped exception reaches the test through invokeAndWait, which fails the
				// test.
				throw new RuntimeException(e);
			}
		});
	}

	/** A new main window with a blank budget open at the detail rows of its first account. */
	private BudgetTable details()
	{
		main = new EPBudgeting();
		main.setVisible(true);
		main.getFileMenu().getBlankBudgetItem().doClick();
		BudgetWindow budget = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		// Levels 0 and 1 select the first row and open it; level 2 returns the table of the window
		// that is then selected or first.
		for (int level = 0; level < 3; level++)
		{
			JInternalFrame frame = budget.getBudgetArea().getSelectedFrame();
			frame = frame != null ? frame : budget.getBudgetArea().getAllFrames()[0];
			if (level == 2)
				return (BudgetTable) ((BudgetFrame) frame).getTable();
			((BudgetFrame) frame).getTable().setRowSelectionInterval(0, 0);
			((BudgetFrame) frame).openSelected();
		}
		return null;
	}

	@AfterEach
	void restore() throws Exception
	{
		// Puts back the values the tests toggle, so a click in one test starts from the same state
		// in the next.
		onScreen(() -> {
			Preferences p = Preferences.getInstance();
			for (String key : new String[] { "SINGLEDOC", "TABNAVIGATOR", "STATUSBAR", "SCROLL_WRAP" })
				p.setValue(key, "TRUE");
			p.setValue("SHOW_GRID", "FALSE");
			p.setValue("LARGE_ICON", "FALSE");
			p.setValue("WELCOME_SCREEN", "FALSE");
			p.setValue("AUTOCOMPLETE_UNIT", false);
			p.setValue(KeyBindings.SCHEME_KEY, "epb.pc");
			AppState.getInstance().setModified(false);
			if (main != null)
				main.dispose();
		});
	}

	@Test
	void securityMakesTheBudgetReadOnlyAndItsFileKeepsThat() throws Exception
	{
		onScreen(() -> {
			BudgetTable table = details();
			BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
			SecurityDialog dialog = new SecurityDialog(main, null);
			dialog.readOnlyBox.setSelected(true);
			dialog.apply();
			// Read only sets status -4, adds [Read Only] to the title and locks the cells, so the
			// typed 5 creates no row.
			assertEquals(-4, doc.getStatus());
			assertTrue(main.getTitle().endsWith("[Read Only]"));
			assertFalse(table.getModel().isCellEditable(0, 4));
			table.getModel().setValueAt("5", 0, 4);
			assertNull(table.rowAt(0));

			File file = File.createTempFile("secure", ".mbd");
			try (FileWriter out = new FileWriter(file))
			{
				doc.toXML(out);
			}
			BudgetDocument read = new BudgetDocument();
			read.loadFrom(file);
			// The status is written into the XML and read back unchanged.
			assertEquals(-4, read.getStatus());
			file.delete();

			dialog = new SecurityDialog(main, null);
			dialog.readOnlyBox.setSelected(false);
			dialog.restrictedBox.setSelected(true);
			dialog.apply();
			// Restricted gives status -3 and turns the restricted flag on, and opening another
			// blank budget turns it off.
			assertEquals(-3, doc.getStatus());
			assertTrue(Controller.isRestricted());
			main.getFileMenu().getBlankBudgetItem().doClick();
			assertFalse(Controller.isRestricted());
		});
	}

	@Test
	void securityKeepsTheFileMenusPairsOfStatuses()
	{
		// Read only moves -2 to -6 and back, both boxes move 0 to -5 and back, and -1 stays -1
		// with both boxes clear.
		assertEquals(-6, SecurityDialog.statusOf(-2, true, false));
		assertEquals(-2, SecurityDialog.statusOf(-6, false, false));
		assertEquals(-5, SecurityDialog.statusOf(0, true, true));
		assertEquals(0, SecurityDialog.statusOf(-5, false, false));
		assertEquals(-1, SecurityDialog.statusOf(-1, false, false));
	}

	@Test
	void reminderComesAtTheIntervalOnlyForUnsavedBudgets() throws Exception
	{
		onScreen(() -> {
			BudgetTable table = details();
			ReminderDialog dialog = new ReminderDialog(main);
			dialog.minutesField.setValue(1);
			dialog.apply();
			// One minute becomes a 60000 ms timer delay.
			assertEquals(60000, ReminderDialog.timer.getDelay());
			assertTrue(ReminderDialog.timer.isRunning());
			assertTrue(ReminderDialog.unsavedBudgets().isEmpty());
			// Typing into a detail cell makes the budget the one unsaved budget the reminder
			// counts.
			table.getModel().setValueAt("Crew", 0, 3);
			assertEquals(1, ReminderDialog.unsavedBudgets().size());
			dialog.remindBox.setSelected(false);
			dialog.apply();
			assertFalse(ReminderDialog.timer.isRunning());
			// Leaves the reminder on at 10 minutes.
			dialog.remindBox.setSelected(true);
			dialog.minutesField.setValue(10);
			dialog.apply();
		});
	}

	@Test
	void viewItemsApplyAtOnceAndAgainAtTheNextStart() throws Exception
	{
		onScreen(() -> {
			BudgetTable table = details();
			OptionsMenu menu = main.getOptionsMenu();
			main.getFileMenu().getBlankBudgetItem().doClick();
			BudgetWindow budget = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
			// After hideDocuments the budget is no longer maximized but stays the active frame.
			BudgetWindow.hideDocuments();
			assertFalse(budget.isMaximum());
			assertSame(budget, AppState.getInstance().getActiveController().getScreen().getActiveFrame());
			// Setting the state false first makes the click turn single-document mode on, which
			// maximizes the budget.
			menu.singleDocumentItem.setState(false);
			menu.singleDocumentItem.doClick();
			assertTrue(budget.isMaximum());
			// Restore leaves scroll wrap on, so this click turns it off and RIGHT then moves to
			// the next column.
			menu.scrollWrapItem.doClick();
			assertEquals("selectNextColumn", table.getInputMap(JInternalFrame.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke("RIGHT")));
			menu.showGridItem.doClick();
			assertTrue(table.getShowHorizontalLines());
			menu.tabNavigatorItem.doClick();
			menu.largeIconsItem.doClick();
			main.dispose();

			// The new window reads the saved preferences: tab navigator hidden, scroll wrap off
			// and large toolbar icons.
			main = new EPBudgeting();
			assertFalse(AppState.getInstance().getTabbedPane().isVisible());
			assertTrue(AppState.getInstance().isModified());
			assertFalse(main.getOptionsMenu().scrollWrapItem.getState());
			IconLoader.NamedIcon icon = (IconLoader.NamedIcon) ((javax.swing.JButton) AppState.getInstance().getActiveController().getToolbar().getComponent(0)).getIcon();
			assertEquals("common/new24.png", icon.getPath());
		});
	}

	@Test
	void classicSchemeRebindsTheMenuItems() throws Exception
	{
		onScreen(() -> {
			main = new EPBudgeting();
			// The classic scheme rebinds Blank Budget to ctrl K and stores mmb.pc as the scheme,
			// and the default scheme brings back ctrl shift N.
			main.getOptionsMenu().classicShortcutItem.doClick();
			assertEquals(KeyStroke.getKeyStroke("ctrl K"), main.getFileMenu().getBlankBudgetItem().getAccelerator());
			assertEquals("mmb.pc", Preferences.getInstance().getValue(KeyBindings.SCHEME_KEY));
			main.getOptionsMenu().defaultShortcutItem.doClick();
			assertEquals(KeyStroke.getKeyStroke("ctrl shift N"), main.getFileMenu().getBlankBudgetItem().getAccelerator());
		});
	}

	@Test
	void unitsAutoCompleteFromTheColumnWhileItIsOn() throws Exception
	{
		onScreen(() -> {
			BudgetTable table = details();
			// Week in row 0 is what auto-complete offers; restore leaves it off, so the first
			// click turns it on and the second turns it off.
			table.getModel().setValueAt("Week", 0, 5);
			main.getOptionsMenu().autoCompleteUnitItem.doClick();
			assertEquals("Week", type(table, "w"));
			main.getOptionsMenu().autoCompleteUnitItem.doClick();
			assertEquals("w", type(table, "w"));
		});
	}

	/** Types the text into a new row's Units field and gives what the field then holds. */
	private static String type(BudgetTable table, String text)
	{
		table.editCellAt(1, 5);
		JTextField field = (JTextField) table.getEditorComponent();
		field.replaceSelection(text);
		String typed = field.getText();
		// Cancelled so the typed text is never stored, keeping row 1 empty for the next call.
		table.getCellEditor().cancelCellEditing();
		return typed;
	}
}
