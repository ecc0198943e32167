package unnamed;

public class ExtendedMeasurement extends unnamed.Measurement {

	public ExtendedMeasurement()  {
	}

	public ExtendedMeasurement(double value, unnamed.Quantity.Unit measurementUnit, double reference)  {
		super(value, measurementUnit, reference);
	}

	/**
	 * Narrows the return type so callers need no cast. Gives null when the superclass clone throws
	 * CloneException.
	 */
	@Override
	public ExtendedMeasurement clone()  {
		try {
			return (ExtendedMeasurement) super.clone();
		} catch (unnamed.CloneException e) {
			return null;
		}
	}
}
