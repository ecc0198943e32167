/*
 * Builds the Data menu with one Note item, bound to the DATA_NOTE key. Its action commits the
 * active budget window's edits, then opens a note for the selected worksheet window's target, or
 * else for the selection in that window's view.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The Data menu: the note of the selected rows, or of the worksheet whose window is selected.
 */
public class DataMenu extends JMenu
{
	public DataMenu()
	{
		super("Data");
		setMnemonic(KeyEvent.VK_D);
		JMenuItem noteItem = new JMenuItem("Note...");
		noteItem.setMnemonic(KeyEvent.VK_N);
		noteItem.addActionListener(e -> openNote());
		add(noteItem);
		KeyBindings.getInstance().bind(noteItem, ActionKeys.get("DATA_NOTE"));
	}

	private static void openNote()
	{
		AppState app = AppState.getInstance();
		BudgetWindow frame = app.getActiveController().getScreen().getActiveFrame();
		// With no active budget window, the item does nothing.
		if (frame == null)
			return;
		frame.commitEdits();
		JInternalFrame level = frame.getBudgetArea().getSelectedFrame();
		if (level instanceof WorksheetFrame)
			NoteDialog.openNote(((WorksheetFrame) level).getTarget());
		else
		{
			app.setCurrentView(frame.getView());
			NoteDialog.openNoteForSelection();
		}
	}
}
