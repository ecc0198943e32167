package unnamed;

import java.util.Objects;

/**
 * A resolved value: a number, a boolean, text, an error or a range.
 * Values are immutable.
 *
 */
public abstract class DataValue extends Value implements Cloneable
{
  /** True for numbers and for text that reads as a number */
  public boolean isNumeric()
  {
    return false;
  }

  /** True for numbers and booleans */
  public boolean isNumberLike()
  {
    return false;
  }

  public boolean isBoolean()
  {
    return false;
  }

  public boolean isDate()
  {
    return false;
  }

  public double getDouble()
  {
    return 0;
  }

  /** The number with any fraction truncated */
  public int getInt()
  {
    return (int) getDouble();
  }

  public String getString()
  {
    return "";
  }

  @Override
  public String toString()
  {
    return getString();
  }

  /** Values are immutable, so a value serves as its own copy */
  @Override
  public DataValue clone()
  {
    return this;
  }

  /** Values of one class are equal if they hold the same number, else the same text */
  @Override
  public boolean equals(Object o)
  {
    if (o == BLANK)
      return o.equals(this);
    if (o == null || o.getClass() != getClass())
      return false;
    DataValue v = (DataValue) o;
    return isNumberLike() ? getDouble() == v.getDouble() : Objects.equals(getString(), v.getString());
  }

  @Override
  public int hashCode()
  {
    return isNumberLike() ? Double.hashCode(getDouble()) : Objects.hashCode(getString());
  }
}
