package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The Window menu: the open budget windows tiled on the desktop.
 */
public class WindowMenu extends JMenu
{
	public WindowMenu()
	{
		super("Window");
		setMnemonic(KeyEvent.VK_W);
		JMenuItem tileItem = new JMenuItem("Tile");
		tileItem.setMnemonic(KeyEvent.VK_T);
		tileItem.addActionListener(e -> BudgetWindow.tileDocuments());
		add(tileItem);
		KeyBindings.getInstance().bind(tileItem, ActionKeys.get("WINDOW_TILE"));
	}
}
