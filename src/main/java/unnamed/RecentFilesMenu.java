package unnamed;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The File menu's list of the budgets opened and saved last, kept in the settings; choosing one
 * opens it.
 */
public class RecentFilesMenu extends JMenu
{
	private static final int SIZE = 8;

	public RecentFilesMenu()
	{
		super("Recent Files");
		WindowState.getInstance().setRecentFilesMenu(this);
		String[] paths = new String[SIZE];
		for (int i = 0; i < SIZE; i++)
			paths[i] = Preferences.getInstance().getValue("RECENT_FILE_" + i, "");
		for (int i = SIZE - 1; i >= 0; i--)
			if (paths[i].length() > 0)
				addRecent(paths[i]);
	}

	/** True while the menu lists no file. */
	public boolean isEmpty()
	{
		return getItemCount() == 0;
	}

	public void setRecentEnabled(boolean enabled)
	{
		for (int i = 0; i < getItemCount(); i++)
			getItem(i).setEnabled(enabled);
	}

	/** Puts the file at the top of the list, once, and keeps the list in the settings. */
	public void addRecent(String path)
	{
		for (int i = getItemCount() - 1; i >= 0; i--)
			if (getItem(i).getText().equals(path))
				remove(i);
		JMenuItem item = new JMenuItem(path);
		item.addActionListener(e -> AppState.getInstance().getActiveController().getFileMenu().openBudgetFile(new File(path), false));
		insert(item, 0);
		while (getItemCount() > SIZE)
			remove(SIZE);
		for (int i = 0; i < SIZE; i++)
			Preferences.getInstance().setValue("RECENT_FILE_" + i, i < getItemCount() ? getItem(i).getText() : "");
		setEnabled(true);
	}
}
