package unnamed;

/**
 * A set of the budget: its total is the sum of the detail rows that belong to it.
 */
public class CustomProperty extends LineItem
{
	public CustomProperty()
	{
	}

	public CustomProperty(String name)
	{
		setName(name);
	}

	public double getAmount()
	{
		return getTotal();
	}

	public void setAmount(double amount)
	{
		setTotal(amount);
	}
}
