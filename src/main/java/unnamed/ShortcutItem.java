package unnamed;

public class ShortcutItem extends LineItem
{
	public String getKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
