package unnamed;

import javax.swing.JInternalFrame;

public class BudgetFrame2 extends JInternalFrame
{
	public SheetModel getModel()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}
}
