package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * The workbook: worksheets by name, and the look-up of names used in formulas
 *
 */
public class ComponentGroup
{
  private final Map<String, Worksheet> sheets = new HashMap<>();
  /** Gives the value of a name in upper case, or null; set by the budget document */
  private Function<String, DataValue> names;

  /**
   * @param kind the kind of group, not used yet
   */
  public static ComponentGroup create(int kind)
  {
    return new ComponentGroup();
  }

  /**
   * Adds an empty sheet, replacing any of that name. The name is stored lowercased and trimmed.
   *
   * @throws InvalidNameException if the name holds any of / \ ? * [ ]
   */
  public void addSheet(int kind, String name, int rows, int cols) throws InvalidNameException
  {
    if (name.chars().anyMatch(c -> "/\\?*[]".indexOf(c) >= 0))
      throw new InvalidNameException();
    String key = key(name);
    sheets.put(key, new Worksheet(this, key, rows, cols));
  }

  /** The sheet of that name, in any case, or null */
  public Worksheet findTarget(String name)
  {
    return sheets.get(key(name));
  }

  /**
   * Sets what gives the value of a name that is neither a function nor a reference, or null.
   * It is passed the name in upper case.
   */
  public void setNames(Function<String, DataValue> names)
  {
    this.names = names;
  }

  /** The value of a name in any case, or null if it has none */
  DataValue lookUp(String name)
  {
    return names == null ? null : names.apply(name.toUpperCase(Locale.ROOT));
  }

  private static String key(String name)
  {
    return name.trim().toLowerCase(Locale.ROOT);
  }
}
