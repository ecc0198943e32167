package unnamed;

/**
 * A global: a name that detail formulas use for its value, which is a number or a formula.
 */
public class GlobalItem extends LineItem
{
	private String formula;
	private double value;

	/** The name the formulas use. */
	public String getKey()
	{
		return getName();
	}

	public void setKey(String key)
	{
		setName(key);
	}

	public String getFormula()
	{
		return formula;
	}

	public void setFormula(String formula)
	{
		this.formula = formula;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}
}
