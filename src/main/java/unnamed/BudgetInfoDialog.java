package unnamed;

import javax.swing.JFrame;

public class BudgetInfoDialog
{
	public void setup(JFrame owner, String budgetName)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void display()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void open(boolean named)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
