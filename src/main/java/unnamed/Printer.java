package unnamed;

public class Printer
{
	public static Printer getDefault()
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
