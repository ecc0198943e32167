package unnamed;

public class BudgetException extends RuntimeException
{
	public boolean isVerbose()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
