package unnamed;

/**
 * Implements the EXP() spreadsheet function, which computes the
 * exponential function of its operand.
 *
 *
 */
public class ExpFunction extends SpreadsheetFunction
{
  /**
   * Constructor
   */
  public ExpFunction()
  {
    name = "EXP";
  }

  @Override
  public Value evaluate(Cell cell,
			OperandStack operands)
    throws EvaluationException
  {
    try
    {
      // There should be exactly one operand
      int numArgs = operands.size();
      // Exactly one argument is allowed; a wrong count is rejected before the stack is touched.
      if (numArgs != 1)
	{
	  throw new InvalidArgumentException();
	}

      // Make sure the argument is numeric
      DataValue value = ValueResolver.resolve(cell.getSheet(), operands.pop());
      // A blank operand is rejected here rather than being treated as 0.
      if (value == null)
	{
	  // Blanks are rejected
	  throw new InvalidArgumentException();
	}

      // Error values are rejected
      else if (value instanceof ErrorValue)
	{
	  throw new InvalidArgumentException();
	}
      else if (!value.isNumeric())
	{
	  // A non-numeric value raises a numeric error, not an invalid-argument error.
	  throw new NumericErrorException();
	}

      // Compute the result
      double result = Math.exp(value.getDouble());

      return (new NumberValue(result));
    }
    catch (ExpAbortException e)
    {
      // We can just return NULL
      return (null);
    }
  }
}
