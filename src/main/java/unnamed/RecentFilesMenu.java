package unnamed;

import javax.swing.JMenu;

public class RecentFilesMenu extends JMenu
{
	public RecentFilesMenu()
	{
		super("Recent Files");
	}

	/** True while the menu lists no file. */
	public boolean isEmpty()
	{
		return getItemCount() == 0;
	}

	public void setRecentEnabled(boolean enabled)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void addRecent(String path)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
