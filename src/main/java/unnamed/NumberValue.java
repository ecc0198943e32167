/*
 * Holds one double as a data value that counts as numeric and number-like.
 */
package unnamed;

import java.math.BigDecimal;

/**
 * A number
 *
 */
public class NumberValue extends DataValue
{
  private final double value;

  public NumberValue(double value)
  {
    this.value = value;
  }

  @Override
  public boolean isNumeric()
  {
    return true;
  }

  @Override
  public boolean isNumberLike()
  {
    return true;
  }

  @Override
  public double getDouble()
  {
    return value;
  }

  /** The number in general format: 12 rather than 12.0 */
  @Override
  public String getString()
  {
    // NaN and the infinities have no BigDecimal form, so they print as Java writes them.
    if (!Double.isFinite(value))
      return String.valueOf(value);
    // BigDecimal.valueOf starts from the double's shortest text, so 1200.0 gives 1200, 2.50 gives
    // 2.5 and 0.1 stays 0.1.
    return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
  }
}
