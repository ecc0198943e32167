package unnamed;

/**
 * Implements the ACOS() spreadsheet function, which computes the
 * arc cosine
 *
 *
 */
public class AcosFunction extends SpreadsheetFunction
{
  /**
   * Constructor
   */
  public AcosFunction()
  {
    name = "ACOS";
  }

  @Override
  public Value evaluate(Cell cell,
			OperandStack operands)
    throws EvaluationException  
  {
    // There should be exactly one operand
    int numArgs = operands.size();
    // Exactly one argument is allowed; any other count is rejected.
    if (numArgs != 1)
      {
        throw new InvalidArgumentException();
      }

    // An empty cell is defaulted to a value of 0.
    double value = 0.0;
    // A blank operand stays 0, giving acos(0), about 1.5708.
    DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());  
    if (opValue != null)
      {
        // We must make sure that the value is numeric
        if (!opValue.isNumeric())
	  {
	    // Text and other non-numeric values raise a value error.
	    throw new ValueErrorException();
	  }
        value = opValue.getDouble();
      }

    // Compute the inverse cosine
    double result = Math.acos(value);
    if (Double.isNaN(result))
      {
	throw new NumericErrorException();
      }

    // We return the result
    return (new NumberValue(result));
  }
}
