package unnamed;

import java.text.DecimalFormat;

public class FringesDialog
{
	/** A percent kept as a fraction, shown in percent without the sign: 0.0765f gives "7.65". */
	public static String formatPercent(float percent)
	{
		return new DecimalFormat("0.00##").format(Math.round(percent * 1000000.0) / 10000.0);
	}
}
