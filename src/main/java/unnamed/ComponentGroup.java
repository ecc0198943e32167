package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * The workbook: worksheets by name, and the look-up of names used in formulas
 *
 */
public class ComponentGroup
{
  private final Map<String, Worksheet> sheets = new LinkedHashMap<>();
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

  /** Adds an empty sheet of that name, replacing any of that name, without checking the name. */
  public void add(int kind, String name, int rows, int cols)
  {
    sheets.put(key(name), new Worksheet(this, key(name), rows, cols));
  }

  /** The sheet of that name, as findTarget gives it */
  public FocusTarget get(String name)
  {
    return findTarget(name);
  }

  /** The sheets, in the order they were added */
  public java.util.Collection<Worksheet> getSheets()
  {
    return sheets.values();
  }

  public int size()
  {
    return sheets.size();
  }

  /** Empties the sheet at that position */
  public void release(int index)
  {
    new ArrayList<>(sheets.values()).get(index).clear();
  }

  /** Removes every sheet */
  public void dispose()
  {
    sheets.clear();
  }

  /** Escapes text for XML: & < > " and ' */
  public static String escape(String text)
  {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
      .replace("\"", "&quot;").replace("'", "&apos;");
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
