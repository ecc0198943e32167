package unnamed;

/**
 * The main window's controller: it knows the active budget and the parts of the window around
 * it.
 */
public class Controller
{
	/** The active budget window and its document. */
	public Workspace workspace = new Workspace();
	/** The active budget window's panel. */
	public BudgetFrame2 budgetPanel;
	private final CommandBar commandBar = new CommandBar();

	/**
	 * The budget being worked on: the command bar's, which a recalculation of another document
	 * swaps for the time of the pass.
	 */
	public BudgetDocument getBudget()
	{
		return commandBar.getBudget();
	}

	public CommandBar getCommandBar()
	{
		return commandBar;
	}

	public Views getViews()
	{
		throw new UnsupportedOperationException("gap: issue 4");
	}
}
