/*
 * Builds the Worksheet menu's two items, each bound to a named key action, and runs their dialogs
 * against the budget window that the active controller's screen reports. Both actions return at
 * once when no budget window is active, so neither dialog opens without a budget.
 */
package unnamed;

import com.epservices.ui.EPUI;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The Worksheet menu: a new 4th-level worksheet, and the hidden ones shown again, deleted or
 * created.
 */
public class WorksheetMenu extends JMenu
{
	/** The longest name of a worksheet. */
	public static final int MAX_NAME = 31;

	public WorksheetMenu()
	{
		super("Worksheet");
		setMnemonic(KeyEvent.VK_K);
		JMenuItem newItem = new JMenuItem("New 4th Level...");
		newItem.setMnemonic(KeyEvent.VK_N);
		newItem.addActionListener(e -> newLevel());
		JMenuItem unhideItem = new JMenuItem("Unhide 4th Level...");
		unhideItem.setMnemonic(KeyEvent.VK_U);
		unhideItem.addActionListener(e -> unhideLevel());
		add(newItem);
		add(unhideItem);
		KeyBindings.getInstance().bind(newItem, ActionKeys.get("WORKSHEET_NEW_4TH_LEVEL"));
		KeyBindings.getInstance().bind(unhideItem, ActionKeys.get("WORKSHEET_UNHIDE_4TH_LEVEL"));
	}

	/**
	 * Looked up again on every action rather than stored, so the menu follows whichever budget
	 * window is active when the item is clicked.
	 */
	private static BudgetWindow activeFrame()
	{
		return AppState.getInstance().getActiveController().getScreen().getActiveFrame();
	}

	private static void newLevel()
	{
		if (activeFrame() == null)
			return;
		FourthLevelDialog dialog = new FourthLevelDialog(AppState.getInstance().getMainFrame());
		// Limits what is typed into the name field to MAX_NAME characters; a keystroke made once
		// the field is full is consumed.
		dialog.getNameField().addKeyListener(new LengthLimitKeyListener(MAX_NAME));
		dialog.pack();
		EPUI.center(dialog);
		dialog.setVisible(true);
		// Released once setVisible returns; a fresh dialog is built on each use of the item.
		dialog.dispose();
	}

	private static void unhideLevel()
	{
		BudgetWindow frame = activeFrame();
		if (frame == null)
			return;
		// The dialog gets the active document's name, read from the window found above.
		UnhideFourthLevelDialog dialog = new UnhideFourthLevelDialog(AppState.getInstance().getMainFrame(), frame.getDocument().getName());
		dialog.pack();
		dialog.setVisible(true);
		dialog.dispose();
	}
}
