package unnamed;

/**
 * A search of the budget for the text the user gave, each occurrence to be replaced with the
 * replacement the user gave.
 */
public class ReplaceSelection extends ReplaceEngine
{
	private final String replacementText;

	public ReplaceSelection(BudgetDocument document, String text, String replacementText)
	{
		super(document, text);
		this.replacementText = replacementText;
	}

	public String getReplacementText()
	{
		return replacementText;
	}

	protected String replacement()
	{
		return replacementText;
	}
}
