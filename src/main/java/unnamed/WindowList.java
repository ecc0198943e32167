package unnamed;

public class WindowList
{
	public void addWindow(BudgetFrame2 frame)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void addWindow(String name, BudgetFrame2 frame)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
