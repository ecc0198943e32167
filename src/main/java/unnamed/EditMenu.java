/*
 * Gives each budget its own undo history in a static weak map, so a history lasts only while its
 * budget is still referenced elsewhere. Changes come in through addEdit. The Undo and Redo items
 * step the history of whichever budget is active when clicked. refresh relabels and enables the
 * items from that history whenever the menu opens or a change is recorded.
 */
package unnamed;

import java.awt.event.KeyEvent;
import java.util.WeakHashMap;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * The Edit menu: Undo and Redo of the active budget's changes, and Find and Replace.
 */
public class EditMenu extends JMenu
{
	/** Each budget's undo history. */
	private static final WeakHashMap<BudgetDocument, UndoManager> histories = new WeakHashMap<>();
	/**
	 * The menu built last, and the only one addEdit relabels; before any menu exists, addEdit only
	 * records the change.
	 */
	private static EditMenu instance;
	private final JMenuItem undoItem = new JMenuItem("Undo");
	private final JMenuItem redoItem = new JMenuItem("Redo");
	private final JMenuItem findReplaceItem = new JMenuItem("Find and Replace...");

	public EditMenu()
	{
		super("Edit");
		setMnemonic(KeyEvent.VK_E);
		instance = this;
		AppState.getInstance().getActiveController().registerMenu(this);
		undoItem.setMnemonic(KeyEvent.VK_U);
		undoItem.addActionListener(e -> step(true));
		redoItem.setMnemonic(KeyEvent.VK_R);
		redoItem.addActionListener(e -> step(false));
		findReplaceItem.setMnemonic(KeyEvent.VK_F);
		findReplaceItem.addActionListener(e -> ReplaceActions.findAndReplace());
		add(undoItem);
		add(redoItem);
		addSeparator();
		add(findReplaceItem);
		KeyBindings.getInstance().bind(undoItem, ActionKeys.get("EDIT_UNDO"));
		KeyBindings.getInstance().bind(redoItem, ActionKeys.get("EDIT_REDO"));
		KeyBindings.getInstance().bind(findReplaceItem, ActionKeys.get("EDIT_FIND_REPLACE"));
		addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				refresh();
			}

			public void menuDeselected(MenuEvent e)
			{
			}

			public void menuCanceled(MenuEvent e)
			{
				AppState.getInstance().getActiveController().restoreFocus();
			}
		});
		refresh();
	}

	/** The budget's undo history. */
	public static UndoManager getUndoManager(BudgetDocument document)
	{
		// The first request for a budget makes it an empty history, so refresh and step also
		// create one.
		return histories.computeIfAbsent(document, d -> new UndoManager());
	}

	/** Records a change of the budget that Undo can take back. */
	public static void addEdit(BudgetDocument document, UndoableEdit edit)
	{
		getUndoManager(document).addEdit(edit);
		if (instance != null)
			instance.refresh();
	}

	/** Undoes or redoes the active budget's last change. */
	private void step(boolean undo)
	{
		BudgetDocument document = AppState.getInstance().getActiveController().workspace.getDocument();
		UndoManager history = document == null ? null : getUndoManager(document);
		// Checking canUndo and canRedo first turns a click with nothing left to step into no
		// change, instead of the exception UndoManager throws.
		if (history != null && undo && history.canUndo())
			history.undo();
		else if (history != null && !undo && history.canRedo())
			history.redo();
		// Relabels both items, so after an undo they name the next step back and the step just
		// undone.
		refresh();
	}

	/** Names the change Undo and Redo would take back or make again, if any. */
	void refresh()
	{
		// With no active controller or no document, Undo, Redo and Find and Replace are all
		// disabled.
		BudgetDocument document = AppState.getInstance().getActiveController() == null ? null
			: AppState.getInstance().getActiveController().workspace.getDocument();
		UndoManager history = document == null ? null : getUndoManager(document);
		undoItem.setEnabled(history != null && history.canUndo());
		undoItem.setText(history != null && history.canUndo() ? history.getUndoPresentationName() : "Undo");
		redoItem.setEnabled(history != null && history.canRedo());
		redoItem.setText(history != null && history.canRedo() ? history.getRedoPresentationName() : "Redo");
		findReplaceItem.setEnabled(document != null);
	}
}
