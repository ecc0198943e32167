package unnamed;

public class ClassicMmbSaver
{
	public ClassicMmbSaver(String path, BudgetDocument document)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
