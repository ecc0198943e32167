package unnamed;

/**
 * The active budget window and the document it shows, as the controller's screen knows them.
 */
public class Workspace
{
	private final ScreenUpdater screen;
	private boolean singleDocument = true;

	public Workspace(ScreenUpdater screen)
	{
		this.screen = screen;
	}

	public BudgetWindow getFrame()
	{
		return screen.getActiveFrame();
	}

	public BudgetDocument getDocument()
	{
		return screen.getActiveDocument();
	}

	/** True while the budget windows are shown one at a time, maximized; false while all are tiled. */
	public boolean isSingleDocument()
	{
		return singleDocument;
	}

	public void setSingleDocument(boolean single)
	{
		singleDocument = single;
	}

	/** Lets the user work in the active budget window, or not. */
	public void setEnabled(boolean enabled)
	{
		if (getFrame() != null)
			getFrame().setEnabled(enabled);
	}
}
