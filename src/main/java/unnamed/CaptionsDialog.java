package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The captions of the program's tables. A table's captions start with its title at index 0,
 * followed by its columns from index 1.
 */
public class CaptionsDialog
{
	private static final HashMap<Integer, String[]> DEFAULTS = new HashMap<>();

	static
	{
		DEFAULTS.put(0, new String[] { "Top Sheet", "Acct #", "Title", "Fringes", "Total", "Original", "Rate", "Variance",
			"Total Fringes", "Section Total", "Contractual Charges", "Production Fringes", "Subtotal", "Grand Total" });
		DEFAULTS.put(1, new String[] { "Detail", "Loc", "Set", "Fringes", "Description", "Amount", "Units", "X", "Rate", "Cur", "Total" });
		DEFAULTS.put(4, new String[] { "Fringe Breakdown Summary", "Fringe", "Description", "Rate", "Based On", "Cutoff", "Total" });
	}

	/** The captions of the table of the given kind. */
	public static ArrayList createCaptions(int kind)
	{
		return new ArrayList<>(Arrays.asList(DEFAULTS.getOrDefault(kind, new String[0])));
	}

	/** One caption of the table of the given kind. */
	public static String getCaption(int kind, int index)
	{
		return captionAt(createCaptions(kind), index);
	}

	public static String captionAt(ArrayList captions, int index)
	{
		return (String) captions.get(index);
	}

	// Gaps filled by later issues
	public CaptionsDialog(javax.swing.JFrame owner, java.awt.Frame budgetFrame)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	public void setVisible(boolean visible)
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}
}
