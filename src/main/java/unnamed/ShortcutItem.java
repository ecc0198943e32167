package unnamed;

/**
 * A shortcut of the budget: a key that stands for a longer text; its name is its key.
 */
public class ShortcutItem extends LineItem
{
	/** The key typed for the shortcut. */
	public String getKey()
	{
		return getName();
	}
}
