package unnamed;

/**
 * What the Globals editor keeps for one budget window: the sequence that numbers its new globals.
 */
public class GlobalSettings
{
	private final Sequence sequence = new Sequence();

	public Sequence getSequence()
	{
		return sequence;
	}
}
