package unnamed;

/**
 * Implements the EXACT spreadsheet function. This function returns TRUE
 * if two strings are the same and is case sensitive.
 *
 *
 */
public class ExactFunction extends SpreadsheetFunction
{
    public ExactFunction()
  {
    name="EXACT";
  }

  /**
   * Evaluates this function
   *
   * @param cell the cell for whom and in which the function
   *             is being evaluated
   * @param operands the arguments to this function
   * @return the result of this function
   * @exception EvaluationException 
   */
  @Override
  public Value evaluate(Cell cell,
        OperandStack operands)
    throws EvaluationException  
  {
    try
    {
      // There are 2 operands
      int numArgs = operands.size();
      // Exactly two arguments are required, and the count is checked before anything is popped.
      if (numArgs != 2)
	{
	  throw new InvalidArgumentException();
	}

      String operand1 = "";
      String operand2 = "";

      DataValue firstValue = ValueResolver.resolve(cell.getSheet(), operands.pop());  
      DataValue secondValue = ValueResolver.resolve(cell.getSheet(), operands.pop());

      // Two empty operands are equal. If only one is empty, it is compared as an empty string.
      if (firstValue == null && secondValue == null)
        return new BooleanValue(true);
      
      if (firstValue != null)
          operand1 = firstValue.getString();

      // The compareTo test below is case sensitive, so "a" and "A" give FALSE.
      if (secondValue != null)
          operand2 = secondValue.getString();

      // Compare operand1 and operand2
      // and return TRUE or FALSE accordingly
      if(operand1.compareTo(operand2) == 0)
          return new BooleanValue(true);
      else
          return new BooleanValue(false);
    }
    catch (ExactAbortException e)
    {
      // We can just return NULL
      return (null);
    }
  }
}
