package unnamed;

public class GlobalSettings
{
	public Sequence getSequence()
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
