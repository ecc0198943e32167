package unnamed;

import java.util.ArrayList;

/**
 * What an export changed on its way to the other format: the notices for the user, the keys that
 * were already taken, and how many values, formulas and descriptions were converted.
 */
public class ExportReport
{
	private final ArrayList notices = new ArrayList();
	private final ArrayList duplicateKeys = new ArrayList();
	private int amountsScaled;
	private int detailsConverted;
	private int valuesReplaced;
	private int formulasReplaced;
	private int formulasSkipped;
	private int duplicates;

	public ArrayList getNotices()
	{
		return notices;
	}

	public ArrayList getDuplicateKeys()
	{
		return duplicateKeys;
	}

	public void countAmountScaled()
	{
		amountsScaled++;
	}

	public void countDetailConverted()
	{
		detailsConverted++;
	}

	public void countValueReplaced()
	{
		valuesReplaced++;
	}

	public void countFormulaReplaced()
	{
		formulasReplaced++;
	}

	public void countFormulaSkipped()
	{
		formulasSkipped++;
	}

	public void countDuplicateKey()
	{
		duplicates++;
	}

	/** The notices, then the counts, as the user reads them. */
	public String toString()
	{
		StringBuilder text = new StringBuilder();
		for (Object notice : notices)
			text.append(notice);
		text.append("\n\n*** Export summary:\n");
		text.append("Values replaced by their numbers: ").append(valuesReplaced).append('\n');
		text.append("Worksheet references converted: ").append(detailsConverted).append('\n');
		text.append("Formulas given their currency: ").append(formulasReplaced).append('\n');
		text.append("Formulas that already had their currency: ").append(formulasSkipped).append('\n');
		text.append("Amounts folded into formulas: ").append(amountsScaled).append('\n');
		text.append("Currency keys already used by a global: ").append(duplicates);
		if (!duplicateKeys.isEmpty())
			text.append(' ').append(duplicateKeys);
		return text.toString();
	}
}
