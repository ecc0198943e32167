package unnamed;

import java.text.DecimalFormat;

public class NumberFormatter
{
	/** Grouped thousands and up to two decimals: 1234.5 gives "1,234.5". */
	public static String format(double value)
	{
		return new DecimalFormat("#,##0.##").format(value);
	}
}
