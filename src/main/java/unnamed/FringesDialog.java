package unnamed;

import java.text.DecimalFormat;

public class FringesDialog
{
	/** A percent kept as a fraction, shown in percent without the sign: 0.0765f gives "7.65". */
	public static String formatPercent(float percent)
	{
		return new DecimalFormat("0.00##").format(Math.round(percent * 1000000.0) / 10000.0);
	}

	// Gaps filled by later issues
	public void open(javax.swing.JFrame owner, java.awt.Frame budgetFrame)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	public void display(boolean visible)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	public void close()
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
