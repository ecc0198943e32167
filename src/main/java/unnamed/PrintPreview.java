package unnamed;

public class PrintPreview
{
	public static PrintPreview create(Printer printer, int page)
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
