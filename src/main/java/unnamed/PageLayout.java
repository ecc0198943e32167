package unnamed;

public class PageLayout
{
	public PageLayout()
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}

	public void refresh()
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}

	public void setOrigin(PageOffset origin)
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}

	public void setMargins(PageOffset margins)
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
