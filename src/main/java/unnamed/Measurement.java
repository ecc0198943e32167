package unnamed;

public class Measurement extends Quantity {

	/**
	 * Default constructor
	 */	
	public Measurement()  {
	}

	/**
	 * @param value the numerical value of the measurement.
	 * @param measurementUnit the unit of the measurement.
	 * @param reference the calculation offset for units that are not zero-based.
	 */
	public Measurement(double value, Quantity.Unit measurementUnit, double reference)  {
		setValue(value);
		setUnit(measurementUnit);
		setReference(reference);
	}

	/**
	 * Returns null instead of throwing when the superclass clone throws StringException.
	 */
	@Override
	public Measurement clone()  {
		try {
			return (Measurement) super.clone();
		} catch (StringException e) {
			return null;
		}
	}

	@Override
	public String toString()  {
		try {
			// Pipe-separated value, unit and reference. For example, value 12.5 and reference 0.0
			// give "12.5|" followed by the unit's text and "|0.0".
			return getValue() + "|" + getUnit().toString() + "|" + getReference();
		} catch (StringException e) {
			return null;
		}
	}

}
