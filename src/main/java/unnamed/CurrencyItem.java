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
	private boolean baseCurrency;
	private boolean conversionCurrency;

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

	/** Renames the currency: its key is its name. */
	public void setKey(String key)
	{
		setName(key);
	}

	/** The rate as formula text, the value of a global that stands for the currency. */
	public String getRateFormula()
	{
		return String.valueOf(rate);
	}

	/** True for the budget's base currency, in which its totals are kept. */
	public boolean isBaseCurrency()
	{
		return baseCurrency;
	}

	/** True for the currency the budget's totals are converted into and shown in. */
	public boolean isConversionCurrency()
	{
		return conversionCurrency;
	}

	/** Marks the currency as the base and as the conversion currency of its budget, or not. */
	void setRoles(boolean base, boolean conversion)
	{
		baseCurrency = base;
		conversionCurrency = conversion;
	}
}
