package unnamed;

import java.text.DecimalFormat;

public class Formats
{
	/** Grouped thousands and two decimals: 10000 gives "10,000.00". */
	public static String formatAmount(double amount)
	{
		return new DecimalFormat("#,##0.00").format(amount);
	}

	/** Puts the currency symbol before an amount already formatted: "$765". */
	public static String formatAmount(String formatted, String currencySymbol)
	{
		return formatted.startsWith("-") ? "-" + currencySymbol + formatted.substring(1) : currencySymbol + formatted;
	}
}
