package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * The budget's currencies: code, name, symbol and rate in the base currency, which one is the
 * default (the base currency) and which are active. A detail row in another currency is
 * converted at its rate.
 */
public class CurrenciesDialog extends TableDialog
{
	public CurrenciesDialog()
	{
		super(null, "Currencies", "Currency", new String[] { "Code", "Name", "Symbol", "Rate", "Default", "Active" }, false);
	}

	protected Collection<?> items()
	{
		ArrayList<CurrencyItem> list = new ArrayList<>(doc.getCurrencies().values());
		list.sort(Comparator.comparingInt(CurrencyItem::getIndex));
		return list;
	}

	protected Object[] valuesOf(Object item)
	{
		CurrencyItem currency = (CurrencyItem) item;
		return new Object[] { currency.getKey(), currency.getDescription(), currency.getSymbol(), text(currency.getRate()), currency.isDefault(), currency.isActive() };
	}

	protected Object[] blank()
	{
		return new Object[] { "", "", "", "", Boolean.FALSE, Boolean.TRUE };
	}

	protected HashMap keyed()
	{
		return doc.getCurrencies();
	}

	protected Class<?> columnClass(int col)
	{
		return col >= 4 ? Boolean.class : String.class;
	}

	/** One currency is the default: ticking one clears the others. */
	protected void edited(Row row, int col)
	{
		if (col == 4 && Boolean.TRUE.equals(row.values[4]))
			for (Row other : rows)
				if (other != row)
					other.values[4] = Boolean.FALSE;
	}

	protected String checkRow(Row row)
	{
		if (!isName(name(row)))
			return "Currency code " + name(row) + " must be a name formulas can use: letters, digits and _";
		Double rate = number(row.values[3]);
		if (rate == null || rate <= 0)
			return "The rate of " + name(row) + " must be a number above 0";
		int defaults = 0;
		for (Row other : rows)
			if (Boolean.TRUE.equals(other.values[4]))
				defaults++;
		return defaults == 1 ? null : "One currency must be the default";
	}

	protected String canRemove(Row row)
	{
		return row.item != null && ((CurrencyItem) row.item).isDefault() ? "The default currency cannot be removed" : null;
	}

	protected Object store(Row row)
	{
		CurrencyItem currency = row.item != null ? (CurrencyItem) row.item : new CurrencyItem();
		if (row.item == null)
			currency.setIndex(rows.indexOf(row));
		currency.setName(name(row));
		currency.setDescription((String) row.values[1]);
		currency.setSymbol((String) row.values[2]);
		CurrencyItem old = new CurrencyItem();
		old.setRate(currency.getRate());
		currency.setRate(number(row.values[3]));
		// Cutoffs are kept in the currency totals are shown in, so they follow its rate.
		BudgetSettings settings = doc.getSettings();
		if (currency == settings.getEndMeasure() && currency != settings.getStartMeasure() && old.getRate() != currency.getRate())
			AppState.getInstance().getCalculator().scaleAllocations(doc, settings.getStartMeasure(), old);
		currency.setDefault(Boolean.TRUE.equals(row.values[4]));
		currency.setActive(Boolean.TRUE.equals(row.values[5]));
		doc.getCurrencyTable().addCurrency(currency);
		return currency;
	}

	/** The default currency becomes the base currency of the budget's totals. */
	protected void stored()
	{
		for (Row row : rows)
			if (((CurrencyItem) row.item).isDefault())
				doc.getCurrencyTable().setDefaultCurrency((CurrencyItem) row.item);
	}

	/** Rows in the currency go back to the base currency. */
	protected void drop(Object item)
	{
		doc.getCurrencies().values().remove(item);
		if (doc.getSettings().getEndMeasure() == item)
		{
			doc.getSettings().setEndMeasure(null);
			AppState.getInstance().getCalculator().scaleAllocations(doc, doc.getSettings().getStartMeasure(), (CurrencyItem) item);
		}
		for (Enumeration en = doc.getEntries(); en.hasMoreElements();)
		{
			BudgetEntry entry = (BudgetEntry) en.nextElement();
			if (entry.getCurrency() == item)
				entry.setCurrency(null);
		}
	}
}
