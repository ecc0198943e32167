package unnamed;

public class GlobalSettings
{
	/** The sequence that numbers new globals. */
	public Sequence getSequence()
	{
		return new Sequence();
	}
}
