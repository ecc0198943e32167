package unnamed;

/**
 * A location of the budget: its total is the sum of the detail rows shot there.
 */
public class FieldRule extends LineItem
{
	public FieldRule()
	{
	}

	public FieldRule(String name)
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
