package unnamed;

public class PageOffset
{
	public PageOffset(int x, int y)
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
