package unnamed;

public class PageBreaker
{
	public static void paginate(PageLayout layout)
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
