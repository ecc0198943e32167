package unnamed;

/**
 * A unit of measure (Day, Week, Hour...): its value is how many base units one of it holds, so a
 * rate fringe charged per week can be applied to rows counted in days.
 */
public class Attribute extends LineItem implements Quantity.Unit
{
	private double value = 1.0;
	private String shortLabel;

	public Attribute()
	{
	}

	public Attribute(String name, String shortLabel, double value)
	{
		setName(name);
		this.shortLabel = shortLabel;
		this.value = value;
	}

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public String getLongLabel()
	{
		return getName();
	}

	public String getShortLabel()
	{
		return shortLabel == null ? getName() : shortLabel;
	}

	public void setShortLabel(String shortLabel)
	{
		this.shortLabel = shortLabel;
	}

	public String toString()
	{
		return getName();
	}
}
