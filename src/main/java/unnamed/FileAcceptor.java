package unnamed;

/**
 * Decides whether a budget file chooser may approve the file chosen in it.
 */
public interface FileAcceptor
{
	boolean accept(BudgetFileChooser chooser);
}
