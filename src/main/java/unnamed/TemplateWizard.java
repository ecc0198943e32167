package unnamed;

public class TemplateWizard
{
	public static void start()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void make(BudgetFrame2 frame)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
