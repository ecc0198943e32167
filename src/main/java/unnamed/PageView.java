package unnamed;

public class PageView
{
	public void setScrollWrap(boolean wrap)
	{
		throw new UnsupportedOperationException("gap: issue 9");
	}
}
