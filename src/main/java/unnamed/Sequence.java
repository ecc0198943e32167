package unnamed;

/**
 * Numbers handed out in turn: no two calls in a session get the same one.
 */
public class Sequence
{
	private static int last;

	public int nextValue()
	{
		synchronized (Sequence.class)
		{
			return ++last;
		}
	}
}
