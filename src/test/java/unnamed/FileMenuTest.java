/*
 * Drives the File menu of a main window against files in the shared Folders directories. Before
 * each test, setUp builds a budget with one detail row of 10 at a rate of =2*50, so the row read
 * by total holds 1000; tearDown disposes the window. Swing work runs on the event thread through
 * invokeAndWait. Where a budget opens after that call returns, the test thread polls the active
 * frame. Two Swing timers act for the user: one answers the file chooser and records option-pane
 * messages, the other closes every dialog. The port test is ordered last.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.epservices.apps.epbudgeting.EPBudgeting;

/**
 * The File menu on a budget with one detail row: save, open again, back-up copies, templates.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FileMenuTest
{
	/**
	 * Rebuilt for each test by setUp and released by tearDown's dispose, so no window or budget
	 * carries over between tests.
	 */
	private EPBudgeting main;
	private FileMenu menu;
	private BudgetWindow budget;

	/**
	 * Runs on the event thread because it builds Swing components; the static parser factory is
	 * set before EPBudgeting is constructed.
	 */
	@BeforeEach
	void setUp() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			EPBudgeting.parserFactory = javax.xml.parsers.SAXParserFactory.newInstance();
			EPBudgeting.parserFactory.setNamespaceAware(true);
			main = new EPBudgeting();
			menu = main.getFileMenu();
			// The returned window is the budget the tests save, and the one the reopen test must
			// see replaced as the active frame.
			budget = menu.openOrCreateBudget(new File("None"), false, false, null);
			Account account = (Account) ((BudgetLine) budget.getDocument().getRows().get(0)).getAccounts().get(0);
			BudgetEntry crew = new BudgetEntry("Crew", 1);
			// Amount 10 times the rate formula 2*50 gives 1000, the figure most tests expect back
			// after a save and load.
			crew.setField(BudgetEntry.FIELD_AMOUNT, "10");
			crew.setField(BudgetEntry.FIELD_RATE, "=2*50");
			account.addEntry(crew);
			// Recalculates so the line and grand totals include the new entry before anything is
			// saved.
			BudgetCalculator.recalculateBudget(true);
		});
	}

	@AfterEach
	void tearDown() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> main.dispose());
	}

	/**
	 * Row index 2 is the total row; with setUp's single entry it reads 10 × 100 = 1000, and 0 for
	 * a budget with no entries.
	 */
	private static double total(BudgetDocument doc)
	{
		return ((BudgetLine) doc.getRows().get(2)).getAmount();
	}

	/**
	 * One save is expected to write the budget marker, a back-up copy marked _Last_Saved, and the
	 * path as the first recent-file item.
	 */
	@Test
	void savedBudgetOpensAgainWithItsRowsAndBackUp() throws Exception
	{
		File file = new File(Folders.defaultDir, "Saved.mbd");
		SwingUtilities.invokeAndWait(() -> menu.saveFile(file));
		assertTrue(FileMarker.hasMarker(file, FileMarker.BUDGET));
		assertTrue(new File(Folders.backupDir, "Saved.mbd").exists());
		assertTrue(FileMarker.hasMarker(new File(Folders.backupDir, "Saved.mbd"), "_Last_Saved"));
		assertEquals(file.getPath(), menu.getRecentFilesMenu().getItem(0).getText());

		SwingUtilities.invokeAndWait(() -> menu.openBudgetFile(file, false));
		BudgetWindow[] opened = new BudgetWindow[1];
		// Opening can finish after invokeAndWait returns, so this polls up to 50 times at 100 ms
		// (about five seconds) until a frame other than the original is active.
		for (int i = 0; i < 50 && (opened[0] == null || opened[0] == budget); i++)
		{
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> opened[0] = AppState.getInstance().getActiveController().getScreen().getActiveFrame());
		}
		assertNotSame(budget, opened[0]);
		assertEquals(1000.0, total(opened[0].getDocument()));
		assertTrue(opened[0].getDocument().getFileInfo().isNamed());
		assertEquals(0, opened[0].getDocument().getStatus());
	}

	@Test
	void saveAllWritesEachBudgetIntoItsOwnFileAndLeavesItSaved() throws Exception
	{
		File first = new File(Folders.defaultDir, "First.mbd"), second = new File(Folders.defaultDir, "Second.mbd");
		// Empty files are written first so each path already exists on disk when Save All runs.
		Files.write(first.toPath(), new byte[0]);
		Files.write(second.toPath(), new byte[0]);
		BudgetWindow[] frames = new BudgetWindow[2];
		SwingUtilities.invokeAndWait(() -> {
			frames[0] = budget;
			frames[1] = menu.openOrCreateBudget(new File("None"), false, false, null);
			for (int i = 0; i < 2; i++)
			{
				String path = (i == 0 ? first : second).getPath();
				frames[i].getDocument().setPath(path);
				// Registers each path with the screen, the same bookkeeping an open would do.
				AppState.getInstance().getActiveController().getScreen().register(path, frames[i].getDocument());
				// Marked as saved before and modified now, which makes each budget one that Save
				// All writes.
				frames[i].getDocument().getFileInfo().setSaved(true);
				frames[i].getDocument().setModified(true);
			}
			menu.saveAllItem.doClick();
		});
		BudgetDocument firstCopy = new BudgetDocument(), secondCopy = new BudgetDocument();
		firstCopy.loadFrom(first);
		secondCopy.loadFrom(second);
		assertEquals(1000.0, total(firstCopy));
		// The second budget got no entries, so its total reads 0, showing each file took only its
		// own budget.
		assertEquals(0.0, total(secondCopy));
		assertFalse(frames[0].getDocument().isDirty() || frames[1].getDocument().isDirty());
	}

	@Test
	void damagedBudgetIsReadFromItsBackUp() throws Exception
	{
		File file = new File(Folders.defaultDir, "Damaged.mbd");
		SwingUtilities.invokeAndWait(() -> menu.saveFile(file));
		// Truncates the saved file to unparseable XML; saveFile above also left a back-up copy,
		// which persist is expected to read instead.
		Files.write(file.toPath(), "<?xml version=\"1.0\"?><budget><line>".getBytes());
		BudgetDocument doc = new BudgetDocument();
		AppState.getInstance().getDataSource().persist(file, doc, false);
		assertTrue(AppState.getInstance().getDataSource().isLoaded());
		assertEquals(1000.0, total(doc));
		// A budget read from the back-up is flagged temporary.
		assertTrue(doc.isTemporary());
	}

	@Test
	void refusesBackUpFolderAndUnmarkedFiles() throws Exception
	{
		// Any path inside the back-up folder is refused as a save location, while the same name in
		// the default folder is accepted.
		assertFalse(menu.validateSaveLocation(new File(Folders.backupDir, "x.mbd"), false));
		assertTrue(menu.validateSaveLocation(new File(Folders.defaultDir, "x.mbd"), false));
		File plain = new File(Folders.defaultDir, "Plain.mbd");
		// Saved with both flags false, which writes no marker, so FormatCheck rejects the file.
		budget.getDocument().save(plain, false, false);
		assertFalse(FormatCheck.isValid(plain));
	}

	@Test
	void numberLeftEmptyReadsBackEmpty() throws Exception
	{
		File file = new File(Folders.defaultDir, "Typed.mbd");
		// Adds a category numbered 2000 with both other fields empty.
		BudgetInitializer.addCategory(budget.getDocument(), "2000", "", "");
		budget.getDocument().save(file, false, true);
		BudgetDocument copy = new BudgetDocument();
		copy.loadFrom(file);
		Account account = (Account) ((BudgetLine) copy.getRows().get(1)).getAccounts().get(0);
		// The expected title keeps its leading space, with no number before the description.
		assertEquals(" New Account", new BudgetFrame(account).getTitle());
	}

	@Test
	void templateKeepsTheStructureWithoutDetails() throws Exception
	{
		File template = new File(Folders.templateDir, "Test.mbt");
		// Saving with the first flag true writes a template; the copy keeps one entry of type 201
		// and comes back unnamed.
		budget.getDocument().save(template, true, true);
		BudgetDocument copy = new BudgetDocument();
		copy.loadFrom(template);
		Account account = (Account) ((BudgetLine) copy.getRows().get(0)).getAccounts().get(0);
		assertEquals(1, account.getEntries().size());
		assertEquals(201, ((BudgetEntry) account.getEntries().get(0)).getType());
		assertFalse(copy.getFileInfo().isNamed());
	}

	@Test
	void saveAsRefusesTheFileThatAnotherBudgetGotBySaveAs() throws Exception
	{
		File file = new File(Folders.defaultDir, "Held.mbd");
		// Removed first so the first Save As writes to a file that does not exist yet.
		file.delete();
		List<String> messages = new ArrayList<>();
		boolean[] busy = {false};
		// Acts for the user every 100 ms on the event thread while the modal dialogs wait.
		Timer answer = new Timer(100, e -> {
			for (Window w : Window.getWindows())
			{
				// Takes the first content component of a showing dialog, where an option pane or
				// the chooser sits.
				Component c = w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() > 0 ? ((JDialog) w).getContentPane().getComponent(0) : null;
				if (c instanceof JOptionPane)
				{
					messages.add(String.valueOf(((JOptionPane) c).getMessage()));
					w.dispose();
				}
				else if (c instanceof BudgetFileChooser && !busy[0])
				{
					BudgetFileChooser chooser = (BudgetFileChooser) c;
					busy[0] = true;
					// The choice is made in a later event; busy stays set until then, so following
					// ticks don't queue a second choice for the same chooser.
					SwingUtilities.invokeLater(() -> {
						chooser.setSelectedFile(file);
						// The first Save As, with no message yet, is approved; once the refusal is
						// recorded, the second chooser is cancelled.
						if (messages.isEmpty())
							chooser.approveSelection();
						else
							chooser.cancelSelection();
						busy[0] = false;
					});
				}
			}
		});
		answer.start();
		SwingUtilities.invokeAndWait(() -> {
			// The first Save As gives the setUp budget the file; the new budget's Save As then
			// aims at the same file and must be refused.
			menu.saveAsItem.doClick();
			menu.openOrCreateBudget(new File("None"), false, false, null);
			menu.saveAsItem.doClick();
		});
		answer.stop();
		assertEquals(List.of("Held.mbd is currently open, unable to overwrite."), messages);
	}

	@Test
	void budgetNamedByARelativePathAtStartIsOpenUnderItsFullPath() throws Exception
	{
		File file = new File(Folders.defaultDir, "Started.mbd").getAbsoluteFile();
		SwingUtilities.invokeAndWait(() -> menu.saveFile(file));
		// Relativizes against the working directory, so the start receives a relative name.
		String relative = new File("").getAbsoluteFile().toPath().relativize(file.toPath()).toString();
		// The budget's name goes in the fourth argument, the place the second-start test also
		// uses.
		EPBudgeting.main(new String[] { "", "", "", relative });
		String[] path = new String[1];
		// Polls for up to about five seconds until the active budget's path equals the full path.
		for (int i = 0; i < 50 && !file.getPath().equals(path[0]); i++)
		{
			Thread.sleep(100);
			SwingUtilities.invokeAndWait(() -> {
				BudgetWindow opened = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
				path[0] = opened == null ? null : opened.getDocument().getPath();
			});
		}
		// Disposes the window that main built, which tearDown does not reach.
		SwingUtilities.invokeAndWait(() -> AppState.getInstance().getMainFrame().dispose());
		assertEquals(file.getPath(), path[0]);
	}

	@Test
	void saveAllSavesTheValueBeingTypedIntoAWorksheetCell() throws Exception
	{
		File file = new File(Folders.defaultDir, "Sheet.mbd");
		Files.write(file.toPath(), new byte[0]);
		SwingUtilities.invokeAndWait(() -> {
			budget.getDocument().setPath(file.getPath());
			budget.getDocument().getFileInfo().setSaved(true);
			AppState.getInstance().getActiveController().getHiddenSheetLookup().addLevel("Rates");
			JTable cells = AppState.getInstance().getPrimaryPanel().findTarget("Rates");
			cells.editCellAt(0, 0);
			((JTextField) cells.getEditorComponent()).setText("55");
			menu.saveAllItem.doClick();
		});
		BudgetDocument copy = new BudgetDocument();
		copy.loadFrom(file);
		assertEquals("55", copy.getWorksheet("Rates").getCellText(0, 0));
	}

	/** Closes each dialog that shows, such as a message of failure or the notice of a second start. */
	private static Timer closingDialogs()
	{
		Timer close = new Timer(100, e -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JDialog)
					w.dispose();
		});
		close.start();
		return close;
	}

	@Test
	void recoveryFileIsNamedAfterTheWholeBudgetName() throws Exception
	{
		File recovery = new File(Folders.recoveryDir, "Rec.epr");
		recovery.delete();
		Timer close = closingDialogs();
		// Called off the event thread while the timer closes any dialog; the recovery file must
		// take the whole name Rec, with .epr.
		menu.createRecoveryFile(new File(Folders.defaultDir, "Rec.mbd"));
		close.stop();
		assertTrue(recovery.exists());
	}

	/** Runs last, as a start after this case's claim of the program's port would find it taken and exit. */
	@Test
	@Order(Integer.MAX_VALUE)
	void secondStartIsHeardAfterAClientBrokeOffItsConnection() throws Exception
	{
		List<String> opened = new CopyOnWriteArrayList<>();
		Timer close = closingDialogs();
		// Claims the port with no arguments and then installs a handler that records every name
		// sent to it.
		InstanceGuard.claimInstance(new String[0]);
		InstanceGuard.setHandler(opened::add);
		// A client sends one byte, and closing with linger 0 resets the connection, so the
		// listener meets a broken connection before the real second start.
		try (Socket broken = new Socket(InetAddress.getLocalHost(), InstanceGuard.PORT))
		{
			broken.setSoLinger(true, 0);
			broken.getOutputStream().write('x');
		}
		// The second claim finds the port held and hands over its fourth argument; the handler
		// must still receive it after the broken client.
		InstanceGuard.claimInstance(new String[] { "", "", "", "Next.mbd" });
		// Waits up to about five seconds for the listener to report the name.
		for (int i = 0; i < 50 && opened.isEmpty(); i++)
			Thread.sleep(100);
		close.stop();
		assertEquals(List.of("Next.mbd"), opened);
	}
}
