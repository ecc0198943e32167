package unnamed;

/**
 * Decides whether a budget file chooser may approve the file chosen in it.
 */
// gap: issue 5
public interface FileAcceptor
{
	boolean accept(BudgetFileChooser chooser);
}
