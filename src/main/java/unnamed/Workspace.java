package unnamed;

/**
 * The active budget window and the document it shows.
 */
public class Workspace
{
	private BudgetFrame2 frame;
	private BudgetDocument document;

	public BudgetFrame2 getFrame()
	{
		return frame;
	}

	public BudgetDocument getDocument()
	{
		return document;
	}

	public void setDocument(BudgetFrame2 frame, BudgetDocument document)
	{
		this.frame = frame;
		this.document = document;
	}
}
