package unnamed;

public class DocumentEntry
{
	public BudgetDocument getBudget()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
