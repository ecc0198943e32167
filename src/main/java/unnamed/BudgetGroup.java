package unnamed;

/**
 * A group the globals are shown in; its number is its id.
 */
public class BudgetGroup extends LineItem
{
	private int number;

	public BudgetGroup(int number, String name, String description, double value)
	{
		this.number = number;
		setName(name);
		setDescription(description);
		setTotal(value);
	}

	public int getNumber()
	{
		return number;
	}

	public int getId()
	{
		return number;
	}
}
