package unnamed;

import java.util.BitSet;

/**
 * A row of the budget at any level: a top-sheet line, an account or a detail row. Its amount is
 * the LineItem total, so what the calculator writes the exports read back. The type tells a
 * plain row (1) from the total rows the calculator fills (2, 3, 4, 5, 101, 201 to 207).
 */
public abstract class BudgetRow extends LineItem
{
	private int type = 1;
	private double originalAmount;
	private double variance;
	private double fringeAmount;
	private Accumulator fringeTotals;
	private Accumulator cellTotals;
	private FlagAccumulator cellFlags;
	/** Bit i is set when the row is attached to calculation method i. */
	private BitSet attachments = new BitSet();
	/** The row's note, or null when it has none. */
	private String noteText;
	private boolean includeInPrint = true;

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public double getAmount()
	{
		return getTotal();
	}

	public void setAmount(double amount)
	{
		setTotal(amount);
	}

	public double getOriginalAmount()
	{
		return originalAmount;
	}

	public void setOriginalAmount(double originalAmount)
	{
		this.originalAmount = originalAmount;
	}

	public double getVariance()
	{
		return variance;
	}

	public void setVariance(double variance)
	{
		this.variance = variance;
	}

	public double getFringeAmount()
	{
		return fringeAmount;
	}

	public void setFringeAmount(double fringeAmount)
	{
		this.fringeAmount = fringeAmount;
	}

	public Accumulator getFringeTotals()
	{
		return fringeTotals;
	}

	/** Keeps the accumulator itself, not a copy. */
	public void setFringeTotals(Accumulator fringeTotals)
	{
		this.fringeTotals = fringeTotals;
	}

	public Accumulator getCellTotals()
	{
		return cellTotals;
	}

	public void setCellTotals(Accumulator cellTotals)
	{
		this.cellTotals = cellTotals;
	}

	public FlagAccumulator getCellFlags()
	{
		return cellFlags;
	}

	public void setCellFlags(FlagAccumulator cellFlags)
	{
		this.cellFlags = cellFlags;
	}

	public BitSet getAttachments()
	{
		return attachments;
	}

	public boolean isAttachedTo(int methodId)
	{
		return methodId >= 0 && attachments.get(methodId);
	}

	/** Plain rows, rollups and sums can carry a note; the calculator's total rows cannot. */
	public static boolean isNoteable(int type)
	{
		return type == 1 || type == 4 || type == 5;
	}

	public String getNoteText()
	{
		return noteText;
	}

	/** Sets the note; null takes it away. */
	public void setNoteText(String noteText)
	{
		this.noteText = noteText;
	}

	public boolean hasNote()
	{
		return noteText != null;
	}

	/** Whether the note is printed with the budget's reports. */
	public boolean isIncludeInPrint()
	{
		return includeInPrint;
	}

	public void setIncludeInPrint(boolean includeInPrint)
	{
		this.includeInPrint = includeInPrint;
	}

	/** What the row is called: its description, or its number when it has none. */
	public String getTitle()
	{
		return getDescription() != null && getDescription().trim().length() > 0 ? getDescription() : getName();
	}

	public Object clone()
	{
		BudgetRow row = (BudgetRow) super.clone();
		row.attachments = (BitSet) attachments.clone();
		return row;
	}
}
