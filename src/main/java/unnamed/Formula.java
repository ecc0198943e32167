package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and evaluates formulas such as =IF(A1=0, SUM(B1:B3), MAX(B1, 2) * 3): numbers,
 * "text", TRUE, FALSE, function calls, references and ranges (also 'Other sheet'!A1),
 * names looked up through the workbook, = and + - * / with parentheses and unary minus.
 *
 */
public class Formula
{
  /** The functions by upper-case name */
  private static final Map<String, SpreadsheetFunction> FUNCTIONS = new HashMap<>();
  /** The operators by symbol */
  private static final Map<Character, BinaryOperator> OPERATORS = new HashMap<>();
  /** A reference such as B3 or $B$3; the $ of an absolute part makes no difference */
  private static final Pattern REFERENCE = Pattern.compile("\\$?([A-Za-z]{1,3})\\$?([1-9]\\d{0,6})");

  static
  {
    for (SpreadsheetFunction function : new SpreadsheetFunction[] {new AcosFunction(),
        new AddressFunction(), new AndFunction(), new AsinFunction(), new AtanFunction(),
        new AverageAFunction(), new AverageFunction(), new CharFunction(), new ColumnFunction(),
        new ConcatenateFunction(), new CosFunction(), new DateValueFunction(),
        new DegreesFunction(), new ExactFunction(), new ExpFunction(), new FactFunction(),
        new FalseFunction(), new IfFunction(), new IntFunction(), new IsNumberFunction(),
        new LeftFunction(), new LenFunction(), new LnFunction(), new LowerFunction(),
        new MaxFunction(), new RowFunction(), new SignFunction(), new SinFunction(),
        new SumFunction(), new TanFunction()})
      FUNCTIONS.put(function.name, function);
    for (BinaryOperator operator : new BinaryOperator[] {new EqualsOperator(),
        new Arithmetic('+'), new Arithmetic('-'), new Arithmetic('*'), new Arithmetic('/')})
      OPERATORS.put(operator.toString().charAt(0), operator);
  }

  /** True for a word the formula language keeps for itself: TRUE, FALSE or a function's name */
  static boolean isReservedWord(String word)
  {
    String key = word.toUpperCase(Locale.ROOT);
    return key.equals("TRUE") || key.equals("FALSE") || FUNCTIONS.containsKey(key);
  }

  private final String text;
  private final Cell cell;
  private int pos = 1;

  private Formula(String text, Cell cell)
  {
    this.text = text;
    this.cell = cell;
  }

  /**
   * Evaluates text as if it were typed into a cell: blank, a number, text, or a formula
   * starting with =.
   *
   * @param sheet the sheet for references without a sheet name, or null
   * @param row the 0-based row of the cell
   * @param col the 0-based column of the cell
   * @return the value, or null for blank
   * @throws EvaluationException on any error; a FailureException subclass tells which
   */
  public static DataValue evaluate(String text, Worksheet sheet, int row, int col)
    throws EvaluationException
  {
    return evaluate(text, new Cell(sheet, row, col));
  }

  static DataValue evaluate(String text, Cell cell) throws EvaluationException
  {
    if (text == null || text.isBlank())
      return null;
    if (!text.startsWith("="))
      {
        StringValue value = new StringValue(text);
        return value.isNumeric() ? new NumberValue(value.getDouble()) : value;
      }
    Formula formula = new Formula(text, cell);
    Value result = formula.expression(0);
    if (formula.peek() != 0)
      throw new FormulaFailureException();
    if (result instanceof RangeValue)
      throw new ValueFailureException();
    return ValueResolver.resolve(cell.getSheet(), result);
  }

  /** Reads operands joined by operators that bind at least as tightly as minimum */
  private Value expression(int minimum) throws EvaluationException
  {
    Value left = operand();
    BinaryOperator operator;
    while ((operator = OPERATORS.get(peek())) != null && operator.getPrecedence() >= minimum)
      {
        pos++;
        left = operator.evaluate(cell, stack(left, expression(operator.getPrecedence() + 1)));
      }
    return left;
  }

  /** Reads a number, text, (expression), -operand, reference, range, call or name */
  private Value operand() throws EvaluationException
  {
    char c = peek();
    if (take('-'))
      return OPERATORS.get('-').evaluate(cell, stack(new NumberValue(0), operand()));
    if (take('('))
      {
        Value value = expression(0);
        expect(')');
        return value;
      }
    if (c == '"')
      return new StringValue(quoted());
    if (Character.isDigit(c) || c == '.')
      {
        Matcher number = StringValue.NUMBER.matcher(text).region(pos, text.length());
        if (!number.lookingAt())
          throw new FormulaFailureException();
        pos = number.end();
        return new NumberValue(Double.parseDouble(number.group()));
      }
    String word = c == '\'' ? quoted() : word();
    if (word.isEmpty())
      throw new FormulaFailureException();
    ComponentGroup workbook = cell.getSheet() == null ? null : cell.getSheet().getWorkbook();
    if (take('!'))
      return reference(workbook == null ? null : workbook.findSheet(word), word());
    if (take('('))
      return call(word);
    if (REFERENCE.matcher(word).matches())
      return reference(cell.getSheet(), word);
    if (word.equalsIgnoreCase("TRUE") || word.equalsIgnoreCase("FALSE"))
      return new BooleanValue(word.equalsIgnoreCase("TRUE"));
    DataValue value = workbook == null ? null : workbook.lookUp(word);
    if (value == null)
      throw new NameFailureException();
    return value;
  }

  /** Reads the arguments of a call after its ( and calls the function */
  private Value call(String name) throws EvaluationException
  {
    SpreadsheetFunction function = FUNCTIONS.get(name.toUpperCase(Locale.ROOT));
    if (function == null)
      throw new NameFailureException();
    List<Value> arguments = new ArrayList<>();
    if (!take(')'))
      {
        do
          arguments.add(expression(0));
        while (take(','));
        expect(')');
      }
    Value result;
    try
      {
        result = function.evaluate(cell, stack(arguments.toArray(new Value[0])));
      }
    catch (RuntimeException e)
      {
        // A function that fails on its arguments gives a value error.
        throw new ValueFailureException();
      }
    return result == null ? Value.BLANK : result;
  }

  /** Makes a reference, or a range if a : follows, starting with word on sheet */
  private Value reference(Worksheet sheet, String word) throws EvaluationException
  {
    Cell start = cellAt(sheet, word);
    return take(':') ? new RangeValue(start, cellAt(sheet, word())) : new CellReference(start);
  }

  private static Cell cellAt(Worksheet sheet, String word) throws EvaluationException
  {
    Matcher reference = REFERENCE.matcher(word);
    if (!reference.matches())
      throw new FormulaFailureException();
    int col = 0;
    for (char letter : reference.group(1).toUpperCase(Locale.ROOT).toCharArray())
      col = col * 26 + letter - 'A' + 1;
    int row = Integer.parseInt(reference.group(2)) - 1;
    Cell cell = sheet == null ? null : sheet.getCell(row, col - 1);
    if (cell == null)
      throw new ReferenceFailureException();
    return cell;
  }

  /** A stack of operands with the first on top */
  private static OperandStack stack(Value... operands)
  {
    OperandStack stack = new OperandStack();
    for (int i = operands.length - 1; i >= 0; i--)
      stack.push(operands[i]);
    return stack;
  }

  /** Skips white space and returns the next character, or 0 at the end */
  private char peek()
  {
    while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
      pos++;
    return pos < text.length() ? text.charAt(pos) : 0;
  }

  /** Reads c if it comes next */
  private boolean take(char c)
  {
    if (peek() != c)
      return false;
    pos++;
    return true;
  }

  private void expect(char c) throws FormulaFailureException
  {
    if (!take(c))
      throw new FormulaFailureException();
  }

  /** Reads letters, digits, _ and $ */
  private String word()
  {
    int start = pos;
    while (pos < text.length()
        && (Character.isLetterOrDigit(text.charAt(pos)) || "_$".indexOf(text.charAt(pos)) >= 0))
      pos++;
    return text.substring(start, pos);
  }

  /** Reads the text between the quote at pos and the next like it */
  private String quoted() throws FormulaFailureException
  {
    int end = text.indexOf(text.charAt(pos), pos + 1);
    if (end < 0)
      throw new FormulaFailureException();
    String quoted = text.substring(pos + 1, end);
    pos = end + 1;
    return quoted;
  }

  /** + - * /, binding tighter than =, and * / tighter than + - */
  private static class Arithmetic extends BinaryOperator
  {
    private final char symbol;

    Arithmetic(char symbol)
    {
      this.symbol = symbol;
    }

    @Override
    public int getPrecedence()
    {
      return symbol == '+' || symbol == '-' ? 200 : 300;
    }

    @Override
    public int getOperandCount()
    {
      return 2;
    }

    @Override
    public Value evaluate(Cell cell, OperandStack operands) throws EvaluationException
    {
      double first = number(cell, operands.pop());
      double second = number(cell, operands.pop());
      if (symbol == '/' && second == 0)
        throw new EvaluationException("#DIV/0!");
      return new NumberValue(symbol == '+' ? first + second : symbol == '-' ? first - second
          : symbol == '*' ? first * second : first / second);
    }

    /** A blank counts as 0, and text that reads as no number is a value error */
    private static double number(Cell cell, Value operand) throws EvaluationException
    {
      DataValue value = ValueResolver.resolve(cell.getSheet(), operand);
      if (value != null && !value.isNumeric() && !value.isNumberLike())
        throw new ValueFailureException();
      return value == null ? 0 : value.getDouble();
    }

    @Override
    public String toString()
    {
      return String.valueOf(symbol);
    }
  }
}
