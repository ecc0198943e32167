package unnamed;

public class DocumentHolder
{
	public BudgetFrame2 get()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
