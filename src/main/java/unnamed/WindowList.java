package unnamed;

import javax.swing.JTabbedPane;

/**
 * The list of budget windows that the tab navigator shows, one tab a window.
 */
public class WindowList
{
	/** Gives the window its tab, when it has none. */
	public void addWindow(BudgetWindow frame)
	{
		JTabbedPane tabs = AppState.getInstance().getTabbedPane();
		if (tabs.indexOfComponent(frame.tab) < 0)
			tabs.addTab(frame.getTitle(), frame.tab);
	}

	/** Shows the window's tab, the main window's title and the status bar under the name. */
	public void addWindow(String name, BudgetWindow frame)
	{
		addWindow(frame);
		JTabbedPane tabs = AppState.getInstance().getTabbedPane();
		tabs.setTitleAt(tabs.indexOfComponent(frame.tab), name);
		AppState.getInstance().getActiveController().updateTitle();
		AppState.getInstance().getCommandBar().refresh();
	}
}
