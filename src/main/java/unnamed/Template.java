package unnamed;

/**
 * The page layout a budget starts with: the print settings of a new budget, in the orientation
 * asked for.
 */
public class Template extends Printer
{
	public Template(boolean landscape)
	{
		setLandscape(landscape);
	}
}
