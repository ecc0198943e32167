package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * The workbook of a budget: its worksheets by name, each shown in a sheet view, the look-up of
 * names used in formulas, and the budget's top-sheet rows
 *
 */
public class ComponentGroup
{
  private final Map<String, FocusTarget> sheets = new LinkedHashMap<>();
  private java.util.List rows = new ArrayList();
  private int level;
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
    sheets.put(key, new FocusTarget(new Worksheet(this, key, rows, cols)));
  }

  /** Adds an empty sheet of that name, replacing any of that name, without checking the name. */
  public void add(int kind, String name, int rows, int cols)
  {
    sheets.put(key(name), new FocusTarget(new Worksheet(this, key(name), rows, cols)));
  }

  /** The sheet of that name, as findTarget gives it */
  public FocusTarget get(String name)
  {
    return findTarget(name);
  }

  /** Gives the sheet another name */
  public void rename(String name, String newName)
  {
    FocusTarget view = sheets.remove(key(name));
    if (view == null)
      return;
    ((Worksheet) view.getModel()).setName(key(newName));
    sheets.put(key(newName), view);
  }

  /** The sheets, in the order they were added */
  public java.util.List<Worksheet> getSheets()
  {
    java.util.List<Worksheet> list = new ArrayList<>();
    for (FocusTarget view : sheets.values())
      list.add((Worksheet) view.getModel());
    return list;
  }

  public int size()
  {
    return sheets.size();
  }

  /** Empties the sheet at that position */
  public void release(int index)
  {
    getSheets().get(index).clear();
  }

  /** Removes the sheet of that name, in any case */
  public void remove(String name)
  {
    sheets.remove(key(name));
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

  /** The view of the sheet of that name, in any case, or null */
  public FocusTarget findTarget(String name)
  {
    return sheets.get(key(name));
  }

  /** The sheet of that name, in any case, or null */
  Worksheet findSheet(String name)
  {
    FocusTarget view = findTarget(name);
    return view == null ? null : (Worksheet) view.getModel();
  }

  /** Shows the budget's top-sheet rows */
  public void setRows(java.util.List rows)
  {
    this.rows = rows;
  }

  /** The top-sheet row at the position */
  public BudgetLine getRow(int index)
  {
    return (BudgetLine) rows.get(index);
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

	/** 1 while the budget's windows show the currency of each detail row, 0 while they do not. */
	public void setLevel(int level)
	{
		this.level = level;
	}

	public int getLevel()
	{
		return level;
	}

	/**
	 * The text as a constant formula, "=" and a value, with the names and worksheets of this
	 * workbook. A formula (text starting with =) gives its value. Any other text is evaluated
	 * whole, or with convert keeps its words and has only each worksheet reference (Sheet!B2)
	 * replaced by the value of its cell.
	 */
	public String evaluate(String text, boolean convert) throws CalcException
	{
		if (convert && !text.startsWith("="))
		{
			java.util.regex.Matcher ref = java.util.regex.Pattern.compile("('[^']+'|[A-Za-z_][A-Za-z0-9_]*)!\\$?[A-Za-z]{1,3}\\$?[0-9]+").matcher(text);
			StringBuffer converted = new StringBuffer("=");
			while (ref.find())
				ref.appendReplacement(converted, java.util.regex.Matcher.quoteReplacement(valueOf(ref.group())));
			ref.appendTail(converted);
			return converted.toString();
		}
		return "=" + valueOf(text.startsWith("=") ? text.substring(1) : text);
	}

	private String valueOf(String formula) throws CalcException
	{
		try
		{
			DataValue value = Formula.evaluate("=" + formula, new Worksheet(this, "", 1, 1), 0, 0);
			if (value == null)
				return "0";
			if (!value.isNumeric() && !value.isNumberLike())
				return value.getString();
			return java.math.BigDecimal.valueOf(value.getDouble()).stripTrailingZeros().toPlainString();
		}
		catch (EvaluationException e)
		{
			throw new CalcException("The formula " + formula + " cannot be calculated.", e);
		}
	}

	/** True for text that is a plain number, such as 12 or 1,500.50. */
	public boolean isPlainNumber(String text)
	{
		return text != null && BudgetEntry.parseNumber(text) != null;
	}

	/** The view of the sheet at the position */
	public javax.swing.JComponent get(int index)
	{
		return new ArrayList<>(sheets.values()).get(index);
	}

	/**
	 * What the user works in on the budget window that shows the group: the table of its level
	 * window that has the focus, else the window; null when no window shows the group.
	 */
	public javax.swing.JComponent getComponent()
	{
		for (javax.swing.JInternalFrame frame : AppState.getInstance().getMainDesktop().getAllFrames())
			if (frame instanceof BudgetWindow && ((BudgetWindow) frame).getPanel() == this)
				return ((BudgetWindow) frame).getView() != null ? ((BudgetWindow) frame).getView() : frame;
		return null;
	}
}
