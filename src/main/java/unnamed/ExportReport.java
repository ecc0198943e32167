package unnamed;

import java.util.ArrayList;

public class ExportReport
{
	public ArrayList getNotices()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public ArrayList getDuplicateKeys()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void countAmountScaled()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void countDetailConverted()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void countValueReplaced()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void countFormulaReplaced()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void countFormulaSkipped()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void countDuplicateKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
