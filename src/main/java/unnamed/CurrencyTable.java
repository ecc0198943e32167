package unnamed;

import java.util.ArrayList;

/**
 * The currencies of a budget, kept in its table of names by key, and its default currency, in
 * which the totals are kept.
 */
public class CurrencyTable
{
	private final BudgetDocument doc;

	public CurrencyTable(BudgetDocument doc)
	{
		this.doc = doc;
	}

	/** Adds the currency; with a second one the budget's windows show each row's currency. */
	public void addCurrency(CurrencyItem currency)
	{
		doc.putCurrency(currency);
		if (hasMultiple())
			doc.getGroup().setLevel(1);
	}

	public void setDefaultCurrency(CurrencyItem currency)
	{
		for (CurrencyItem other : doc.getCurrencies().values())
			other.setDefault(other == currency);
		doc.getSettings().setStartMeasure(currency);
	}

	public ArrayList<CurrencyItem> getCurrencyList()
	{
		return new ArrayList<>(doc.getCurrencies().values());
	}

	/** True when the budget has more than one currency. */
	public boolean hasMultiple()
	{
		return doc.getCurrencies().size() > 1;
	}
}
