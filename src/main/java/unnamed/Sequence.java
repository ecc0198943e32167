package unnamed;

public class Sequence
{
	/** The next number of the active budget's rows and items, which none of them has. */
	public int nextValue()
	{
		return AppState.getInstance().getActiveController().getBudget().getSheet().nextId();
	}
}
