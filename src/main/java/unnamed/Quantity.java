package unnamed;

/**
 * An amount of some unit, with the offset of units that do not start at zero.
 */
public class Quantity implements Cloneable
{
	/** A unit of measure. */
	public interface Unit
	{
	}

	private double value;
	private Unit unit;
	private double reference;

	public double getValue()
	{
		return value;
	}

	public void setValue(double value)
	{
		this.value = value;
	}

	public Unit getUnit()
	{
		return unit;
	}

	public void setUnit(Unit unit)
	{
		this.unit = unit;
	}

	public double getReference()
	{
		return reference;
	}

	public void setReference(double reference)
	{
		this.reference = reference;
	}

	public Quantity clone()
	{
		try
		{
			return (Quantity) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}
}
