package unnamed;

import java.util.ArrayList;

import javax.swing.JInternalFrame;

public class BudgetFrame extends JInternalFrame
{
	public FocusTarget getTable()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}

	public ArrayList getRows()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}
}
