package unnamed;

/**
 * A currency of the budget. Its name is its key, the name formulas use for its rate; the rate is
 * what one unit of it is worth in the budget's base currency.
 */
public class CurrencyItem extends LineItem
{
	private String symbol;
	private double rate = 1.0;
	private int index;
	private boolean defaultCurrency;
	private boolean active = true;

	public CurrencyItem()
	{
	}

	public CurrencyItem(String key, String description, String symbol, double rate, int index)
	{
		setName(key);
		setDescription(description);
		this.symbol = symbol;
		this.rate = rate;
		this.index = index;
	}

	public String getKey()
	{
		return getName();
	}

	public String getSymbol()
	{
		return symbol;
	}

	public void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}

	public double getRate()
	{
		return rate;
	}

	public void setRate(double rate)
	{
		this.rate = rate;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public boolean isDefault()
	{
		return defaultCurrency;
	}

	public void setDefault(boolean defaultCurrency)
	{
		this.defaultCurrency = defaultCurrency;
	}

	public boolean isActive()
	{
		return active;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public void setKey(String key)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getRateFormula()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public boolean isBaseCurrency()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public boolean isConversionCurrency()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
