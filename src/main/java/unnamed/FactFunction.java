package unnamed;

/**
 * Implements the FACT() spreadsheet function, which computes the
 * factorial of the input.
 *
 *
 */
public class FactFunction extends SpreadsheetFunction
{
  /**
   * Constructor
   */
  public FactFunction()
  {
    name = "FACT";
  }

  @Override
  public Value evaluate(Cell cell,
			OperandStack operands)
    throws EvaluationException
  {    // There should be exactly one operand
      int numArgs = operands.size();
      // Exactly one argument is allowed; a wrong count is rejected before anything is popped.
      if (numArgs != 1)
	{
	  throw new InvalidArgumentException();
	}

      // Make sure the argument is numeric
      DataValue value = ValueResolver.resolve(cell.getSheet(), operands.pop());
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
	  throw new NumericErrorException();
	}

      // Compute the result
      int arg = value.getInt();
      // Starting at 1 means 0 and 1 need no loop. For example, 4 gives 1*2*3*4 = 24.
      double result = 1;
      
      if(arg < 0)
          throw new NumericErrorException();
      else if(arg != 0 && arg != 1)
          for(int i=2; i<=arg; i++)
              result = result * i;    
    
    // Large arguments overflow the double to infinity, which is reported as a numeric error.
    if (Double.isInfinite(result))
      throw new NumericErrorException();


    // We return the factorial
    return (new NumberValue(result));
    }
}
