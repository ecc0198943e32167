package unnamed;

/**
 * An operand of a formula: a value, or a reference to a cell
 *
 */
public abstract class Value
{
  /** The value of an empty cell. It equals itself, 0, FALSE and empty text. */
  public static final DataValue BLANK = new DataValue()
  {
    @Override
    public boolean equals(Object o)
    {
      if (!(o instanceof DataValue))
        return false;
      DataValue v = (DataValue) o;
      return v.isNumberLike() ? v.getDouble() == 0 : "".equals(v.getString());
    }
  };
}
