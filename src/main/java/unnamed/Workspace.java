package unnamed;

/**
 * The active budget window and the document it shows, as the controller's screen knows them.
 */
public class Workspace
{
	private final ScreenUpdater screen;

	public Workspace(ScreenUpdater screen)
	{
		this.screen = screen;
	}

	public BudgetFrame2 getFrame()
	{
		return screen.getActiveFrame();
	}

	public BudgetDocument getDocument()
	{
		return screen.getActiveDocument();
	}

	// Gaps filled by later issues
	public void setEnabled(boolean enabled)
	{
		throw new UnsupportedOperationException("gap: issue 9");
	}

	public void setSingleDocument(boolean single)
	{
		throw new UnsupportedOperationException("gap: issue 9");
	}
}
