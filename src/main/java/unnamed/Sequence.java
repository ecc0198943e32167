package unnamed;

public class Sequence
{
	public int nextValue()
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
