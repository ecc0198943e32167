package unnamed;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class LayoutManager extends JDialog implements ViewLayout
{
	public LayoutManager(JFrame owner)
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
