package unnamed;

/**
 * A horizontal and a vertical distance on a page, in points (72 to the inch).
 */
public class PageOffset implements java.io.Serializable
{
	private final int x;
	private final int y;

	public PageOffset(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}
}
