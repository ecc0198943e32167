/*
 * Declares a Measurement subtype whose clone returns the superclass copy cast to
 * ExtendedMeasurement, or null if CloneException is thrown.
 */
package unnamed;

public class ExtendedMeasurement extends Measurement {

	public ExtendedMeasurement()  {
	}

	public ExtendedMeasurement(double value, Quantity.Unit measurementUnit, double reference)  {
		super(value, measurementUnit, reference);
	}

	@Override
	public ExtendedMeasurement clone()  {
		try {
			return (ExtendedMeasurement) super.clone();
		} catch (CloneException e) {
			return null;
		}
	}
}
