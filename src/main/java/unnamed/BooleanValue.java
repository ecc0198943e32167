/*
 * A fixed boolean formula value that answers true to both isBoolean and isNumberLike, so code
 * asking for a number gets getDouble's 1 or 0.
 */
package unnamed;

/**
 * TRUE or FALSE, counting as 1 or 0
 *
 */
public class BooleanValue extends DataValue
{
  private final boolean value;

  public BooleanValue(boolean value)
  {
    this.value = value;
  }

  @Override
  public boolean isNumberLike()
  {
    return true;
  }

  @Override
  public boolean isBoolean()
  {
    return true;
  }

  @Override
  public double getDouble()
  {
    return value ? 1 : 0;
  }

  @Override
  public String getString()
  {
    return value ? "TRUE" : "FALSE";
  }
}
