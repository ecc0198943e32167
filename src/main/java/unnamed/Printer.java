package unnamed;

/**
 * A budget's print settings: the header and footer texts, the rule lines and the date format.
 */
public class Printer
{
	private String left = "";
	private String center = "";
	private String right = "";
	private String footerLeft = "";
	private String footerCenter = "";
	private String footerRight = "";
	private String dateFormat = "{D} {T}";
	private String topLine = "";
	private String bottomLine = "";

	public static Printer getDefault()
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}

	public void setLeft(String left)
	{
		this.left = left;
	}

	public void setCenter(String center)
	{
		this.center = center;
	}

	public void setRight(String right)
	{
		this.right = right;
	}

	public void setFooterLeft(String footerLeft)
	{
		this.footerLeft = footerLeft;
	}

	public void setFooterCenter(String footerCenter)
	{
		this.footerCenter = footerCenter;
	}

	public void setFooterRight(String footerRight)
	{
		this.footerRight = footerRight;
	}

	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}

	public void setTopLine(String topLine)
	{
		this.topLine = topLine;
	}

	public void setBottomLine(String bottomLine)
	{
		this.bottomLine = bottomLine;
	}

	// Gaps filled by later issues
	/** A copy of the print settings. */
	public Object clone()
	{
		Printer copy = new Printer();
		copy.left = left;
		copy.center = center;
		copy.right = right;
		copy.footerLeft = footerLeft;
		copy.footerCenter = footerCenter;
		copy.footerRight = footerRight;
		copy.dateFormat = dateFormat;
		copy.topLine = topLine;
		copy.bottomLine = bottomLine;
		return copy;
	}
}
