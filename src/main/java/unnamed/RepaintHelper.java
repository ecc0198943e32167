package unnamed;

import javax.swing.JDesktopPane;

/**
 * Redraws a desktop whose windows are being moved.
 */
public class RepaintHelper
{
	public static void refresh(JDesktopPane desktop)
	{
		desktop.revalidate();
		desktop.repaint();
	}
}
