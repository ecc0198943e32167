/*
 * GUI tests that build the real main window through EPBudgeting and drive the budget tools on the
 * event thread. open creates blank budgets and adds a Post line and five detail rows of amount 10:
 * Camera crew 10 x 100, Camera rental 10 x 40, Grip crew 10 x 80, Crew meals 10 x 15 and Editing
 * crew 10 x 300, then recalculates. Modal dialogs are answered by whenShown, a Swing timer that
 * finds a dialog by its title and acts on it, and find searches component trees for a widget.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.*;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.BitSet;
import java.util.function.Consumer;

import javax.swing.*;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

import com.epservices.apps.epbudgeting.EPBudgeting;

/** The budget tools on a budget of two lines and five detail rows in the main window. */
class BudgetToolsTest
{
	private BudgetDocument doc;
	private Account camera, grip;

	/**
	 * Runs on the event thread and waits for it. With several budgets, doc is whichever one is
	 * active once all are created.
	 */
	private void open(int budgets) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			EPBudgeting main = new EPBudgeting();
			AppState.getInstance().getMainDesktop().setSize(900, 600);
			for (int i = 0; i < budgets; i++)
				main.getFileMenu().getBlankBudgetItem().doClick();
			doc = AppState.getInstance().getActiveController().getBudget();
			BudgetLine post = new BudgetLine("2000", "Post", 1);
			doc.addRow(post);
			post.addAccount(new Account("Total", "Total", 201));
			// camera is the first account of the blank budget's first line; grip is added beside
			// it.
			camera = (Account) ((BudgetLine) doc.getRows().get(0)).getAccounts().get(0);
			grip = account((BudgetLine) doc.getRows().get(0));
			entry(camera, "Camera crew", "=2*50");
			entry(camera, "Camera rental", "40");
			entry(grip, "Grip crew", "80");
			entry(grip, "Crew meals", "15");
			entry(account(post), "Editing crew", "300");
			BudgetCalculator.recalculateBudget(true);
		});
	}

	private static Account account(BudgetLine line)
	{
		// Each account gets its own Total entry first, so its detail rows start at index 1; this
		// is why row(grip, 1) is Grip crew.
		Account account = new Account("1", "", 1);
		line.addAccount(account);
		account.addEntry(new BudgetEntry("Total", 201));
		return account;
	}

	private static void entry(Account account, String description, String rate)
	{
		BudgetEntry entry = new BudgetEntry(description, 1);
		entry.setField(BudgetEntry.FIELD_AMOUNT, "10");
		entry.setField(BudgetEntry.FIELD_RATE, rate);
		account.addEntry(entry);
	}

	private static BudgetEntry row(Account account, int i)
	{
		return (BudgetEntry) account.getEntries().get(i);
	}

	private double total()
	{
		// The grand total is read from the document's last row.
		return ((BudgetLine) doc.getRows().get(doc.getRows().size() - 1)).getAmount();
	}

	/** Acts on the dialog of that title once it shows, while a modal dialog holds the caller. */
	private static void whenShown(String title, Consumer<Window> action)
	{
		// A Swing timer fires on the event thread, and its events still arrive while a modal
		// dialog's setVisible blocks the test there, so the action can click the very dialog that
		// holds the test.
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && ((Dialog) w).getTitle().startsWith(title) && timer.isRunning())
				{
					timer.stop();
					action.accept(w);
				}
		});
		timer.start();
	}

	/**
	 * Depth-first search. A text match reads the component as an AbstractButton, so text should be
	 * passed only when looking for buttons.
	 */
	private static <T> T find(Container in, Class<T> type, String text)
	{
		for (Component c : in.getComponents())
		{
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				return type.cast(c);
			T found = c instanceof Container ? find((Container) c, type, text) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	private static void click(Window w, String button)
	{
		find(w, JButton.class, button).doClick();
	}

	/**
	 * Matches ignore case: CREW finds Camera crew, Grip crew, Crew meals and Editing crew. As the
	 * asserts show, the skipped Crew meals keeps its text and three replacements are counted.
	 * Replacing 50 with 60 turns =2*50 into =2*60, raising Camera crew from 1000 to 1200 and the
	 * total from 5350 to 5550.
	 */
	@Test
	void findAndReplaceStepsThroughTheBudget() throws Exception
	{
		open(1);
		SwingUtilities.invokeAndWait(() -> {
			ReplaceSelection engine = new ReplaceSelection(doc, "CREW", "team");
			whenShown("Find and Replace", w -> {
				for (String button : new String[] { "Replace", "Replace", "Skip", "Replace All", "Done" })
					click(w, button);
			});
			// Blocks until the dialog closes, while the timer clicks through its buttons.
			new FindReplaceDialog(null, doc, engine).setVisible(true);
			assertEquals("Camera team", row(camera, 0).getDescription());
			assertEquals("Crew meals", row(grip, 1).getDescription());
			assertEquals(3, engine.replacedCount());
			new ReplaceSelection(doc, "50", "60").replaceAll();
			assertEquals(5550, total());
			// Exhausted from the start when nothing in the budget matches.
			assertTrue(new ReplaceSelection(doc, "zzz", "y").isExhausted());
		});
	}

	@Test
	void findAndReplaceOpensWithoutAReplacementText() throws Exception
	{
		open(1);
		// Builds and disposes the dialog with a null replacement text; the test passes if nothing
		// throws.
		SwingUtilities.invokeAndWait(() -> new FindReplaceDialog(null, doc, new ReplaceSelection(doc, "crew", null)).dispose());
	}

	@Test
	void notesShowOnTheRowsAndSurviveTheFile() throws Exception
	{
		open(1);
		// An array, so the lambda running inside the nested dialog can record that the reminder
		// showed.
		boolean[] asked = { false };
		SwingUtilities.invokeAndWait(() -> {
			BudgetFrame details = new BudgetFrame(grip);
			AppState.getInstance().getSecondaryDesktop().add(details);
			AppState.getInstance().getSecondaryDesktop().setSelectedFrame(details);
			details.getTable().setRowSelectionInterval(0, 2);
			// The Cancel click after the text change must raise a Change Reminder, which is
			// answered No; the OK click then stores the note, as the asserts show.
			whenShown("Note", w -> {
				find(w, JTextArea.class, null).setText("Hire locally");
				whenShown("Change Reminder", c -> {
					asked[0] = true;
					click(c, "No");
				});
				click(w, "Cancel");
				click(w, "OK");
			});
			// Data menu item 0 opens the Note dialog, which blocks here until the timer's clicks
			// end it.
			new DataMenu().getItem(0).doClick();
			assertTrue(asked[0]);
			assertEquals("Hire locally", row(grip, 1).getNoteText());
			// Only Grip crew's row carries the note flag in column 6; Crew meals, at row 2, has
			// none.
			assertEquals(FocusTarget.NOTE_FLAG, details.getTable().getCellFlags(1, 6));
			assertEquals(0, details.getTable().getCellFlags(2, 6));
		});
		File file = File.createTempFile("notes", ".mbd");
		try (FileWriter out = new FileWriter(file))
		{
			doc.toXML(out);
		}
		BudgetDocument copy = new BudgetDocument();
		copy.loadFrom(file);
		// In the reloaded copy, the note is on entry 0 of the first line's second account, grip.
		assertEquals("Hire locally", row((Account) ((BudgetLine) copy.getRows().get(0)).getAccounts().get(1), 0).getNoteText());
	}

	@Test
	void worksheetCellsFeedTheBudgetAndHide() throws Exception
	{
		open(1);
		SwingUtilities.invokeAndWait(() -> {
			// Adding the level opens its WorksheetFrame on the secondary desktop, found next.
			AppState.getInstance().getActiveController().getHiddenSheetLookup().addLevel("Rates");
			WorksheetFrame frame = find(AppState.getInstance().getSecondaryDesktop(), WorksheetFrame.class, null);
			JTable cells = frame.getTarget();
			cells.setValueAt("100", 0, 0);
			cells.setValueAt("250", 1, 0);
			cells.setValueAt("=2*75", 2, 0);
			cells.setValueAt("=SUM(A1:A3)", 3, 0);
			// A1 to A4 hold 100, 250, 150 and their SUM, 500. Grip crew's column 7 set to
			// =rates!A4 makes the row 10 x 500 = 5000. Setting A1 to 200 lifts A4 to 600 and the
			// row to 6000 with no explicit recalculation, through the frame's table listener.
			new BudgetFrame(grip).getTable().getModel().setValueAt("=rates!A4", 1, 7);
			assertEquals(5000, row(grip, 1).getAmount());
			cells.setValueAt("200", 0, 0);
			assertEquals(6000, row(grip, 1).getAmount());
			assertTrue(doc.getSheet().getHiddenSheetNames().isEmpty());
			// Closing the frame hides the sheet, whose name is then listed in lowercase.
			frame.doDefaultCloseAction();
			assertEquals("rates", doc.getSheet().getHiddenSheetNames().get(0));
			// A reserved word counts only as a whole last word: Sum after a space does, the tail
			// of checksum does not.
			assertTrue(ReservedWords.endsWithReservedWord("petty Sum"));
			assertFalse(ReservedWords.endsWithReservedWord("checksum"));
			// The lookup ignores case, and deleting the sheet takes its name out of the list.
			doc.getWorksheet("RATES").setDeleted(true);
			assertTrue(doc.getSheet().getNameList().isEmpty());
			doc.setStatus(-4);
			assertTrue(Controller.isReadOnly());
		});
	}

	@Test
	void unhideShowsTheSheetWhenNoWindowIsSelected() throws Exception
	{
		open(1);
		JDesktopPane levels = AppState.getInstance().getSecondaryDesktop();
		UnhideFourthLevelDialog[] dialog = new UnhideFourthLevelDialog[1];
		SwingUtilities.invokeAndWait(() -> {
			AppState.getInstance().getActiveController().getHiddenSheetLookup().addLevel("Rates");
			find(levels, WorksheetFrame.class, null).doDefaultCloseAction();
			// Having no selected frame is the case under test.
			levels.setSelectedFrame(null);
			dialog[0] = new UnhideFourthLevelDialog(null, "Budget");
			UnhideFourthLevelDialog.getListPanel(dialog[0]).sheetList.setSelectedIndex(0);
			UnhideFourthLevelDialog.getUnhideButton(dialog[0]).doClick();
		});
		// The unhide finishes after the click returns, so the test polls off the event thread, up
		// to 100 times at 20 ms, until the dialog's list of hidden names is empty.
		for (int i = 0; i < 100 && !UnhideFourthLevelDialog.getSheetNames(dialog[0]).isEmpty(); i++)
			Thread.sleep(20);
		SwingUtilities.invokeAndWait(() -> assertTrue(UnhideFourthLevelDialog.getSheetNames(dialog[0]).isEmpty()));
	}

	/**
	 * Camera crew's amount goes from 10 to 20, adding 1000 to the total; the second edit targets
	 * the Total entry at row 0. After two undos the amount and total are back and the app is
	 * locked; one redo unlocks it and restores 20 and the edited total.
	 */
	@Test
	void undoLocksAndRedoRecalculatesTheAccount() throws Exception
	{
		open(1);
		SwingUtilities.invokeAndWait(() -> {
			double before = total();
			new BudgetFrame(camera).getTable().getModel().setValueAt("20", 1, 4);
			double edited = total();
			new BudgetFrame(camera).getTable().getModel().setValueAt("30", 0, 4);
			EditMenu.getUndoManager(doc).undo();
			EditMenu.getUndoManager(doc).undo();
			assertTrue(AppState.getInstance().isLocked());
			assertEquals("10", row(camera, 1).getField(BudgetEntry.FIELD_AMOUNT));
			assertEquals(before, total());
			EditMenu.getUndoManager(doc).redo();
			assertFalse(AppState.getInstance().isLocked());
			assertEquals("20", row(camera, 1).getField(BudgetEntry.FIELD_AMOUNT));
			assertEquals(edited, total());
		});
	}

	/**
	 * Undo history is kept for each document. After an edit in doc, Undo is enabled; activating
	 * the other budget's window disables it again.
	 */
	@Test
	void editMenuFollowsTheActiveBudget() throws Exception
	{
		open(2);
		SwingUtilities.invokeAndWait(() -> {
			// Menu 1 of the menu bar is Edit, and its item 0 is Undo.
			JMenu edit = AppState.getInstance().getMainFrame().getJMenuBar().getMenu(1);
			assertTrue(edit.getItem(3).isEnabled());
			new BudgetFrame(camera).getTable().getModel().setValueAt("20", 1, 4);
			assertTrue(edit.getItem(0).isEnabled());
			for (JInternalFrame other : AppState.getInstance().getMainDesktop().getAllFrames())
				if (other instanceof BudgetWindow && ((BudgetWindow) other).getDocument() != doc)
					AppState.getInstance().getActiveController().activate((BudgetWindow) other);
			assertEquals("Undo", edit.getItem(0).getText());
			assertFalse(edit.getItem(0).isEnabled());
		});
	}

	/**
	 * Tiling on the 900 x 600 desktop must keep every window inside it and no two windows
	 * overlapping.
	 */
	@Test
	void tilesThreeBudgetsWithoutOverlap() throws Exception
	{
		open(3);
		SwingUtilities.invokeAndWait(() -> {
			new WindowMenu().getItem(0).doClick();
			JInternalFrame[] frames = AppState.getInstance().getMainDesktop().getAllFrames();
			for (JInternalFrame a : frames)
			{
				assertTrue(new Rectangle(900, 600).contains(a.getBounds()));
				for (JInternalFrame b : frames)
					assertTrue(a == b || !a.getBounds().intersects(b.getBounds()));
			}
		});
	}

	@Test
	void textLimitsAndSelectionRuns() throws Exception
	{
		// A field already at its limit of 3 consumes a fourth typed key.
		KeyEvent typed = new KeyEvent(new JTextField("abc"), KeyEvent.KEY_TYPED, 0, 0, 0, 'x');
		new LengthLimitKeyListener(3).keyTyped(typed);
		assertTrue(typed.isConsumed());
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(new StringSelection("0123456789"), null);
		// A plain x pressed with no modifiers must leave the clipboard as it was.
		new LengthLimitKeyListener(5).keyPressed(new KeyEvent(new JTextField("abc"), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_X, 'x'));
		assertEquals("0123456789", clipboard.getData(DataFlavor.stringFlavor));
		LimitedTextField limited = new LimitedTextField(4);
		limited.setText("abc");
		// An insert that would bring the text to 5 characters in a field limited to 4 is refused
		// whole, not cut to fit.
		limited.getDocument().insertString(3, "de", null);
		assertEquals("abc", limited.getText());
		// 0b1001110 sets bits 1, 2, 3 and 6, which become runs given as start and length: {1, 3}
		// and {6, 1}. An empty set gives null.
		BitSet rows = BitSet.valueOf(new long[] { 0b1001110 });
		assertArrayEquals(new int[][] { { 1, 3 }, { 6, 1 } }, SelectionUtil.toRanges(rows));
		assertNull(SelectionUtil.toRanges(new BitSet()));
	}
}
