package unnamed;

import java.util.regex.Pattern;

/**
 * Text
 *
 */
public class StringValue extends DataValue
{
  /** A number as typed: digits with an optional sign, point and exponent */
  static final Pattern NUMBER = Pattern.compile("[+-]?(\\d+\\.?\\d*|\\.\\d+)([eE][+-]?\\d+)?");

  private final String text;

  public StringValue(String text)
  {
    this.text = text;
  }

  @Override
  public boolean isNumeric()
  {
    return NUMBER.matcher(text.trim()).matches();
  }

  /** The number the text reads as, or 0 */
  @Override
  public double getDouble()
  {
    return isNumeric() ? Double.parseDouble(text.trim()) : 0;
  }

  @Override
  public String getString()
  {
    return text;
  }

  /**
   * Formats a cell address such as $B$3.
   *
   * @param row the 0-based row
   * @param col the 0-based column
   * @param rowRelative true to leave out the $ before the row
   * @param colRelative true to leave out the $ before the column
   */
  public static String formatAddress(int row, int col, boolean rowRelative, boolean colRelative)
  {
    String letters = "";
    for (int c = col + 1; c > 0; c = (c - 1) / 26)
      letters = (char) ('A' + (c - 1) % 26) + letters;
    return (colRelative ? "" : "$") + letters + (rowRelative ? "" : "$") + (row + 1);
  }

  /** True if a sheet name must be put in single quotes before the ! of a reference */
  public static boolean needsQuoting(String name)
  {
    return !name.matches("[A-Za-z_]\\w*");
  }
}
