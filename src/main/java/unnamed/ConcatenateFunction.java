package unnamed;

/**
 * Implements the CONCATENATE spreadsheet function. This function joins
 * the text of all its arguments.
 *
 *
 */
public class ConcatenateFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public ConcatenateFunction()
    {
        name = "CONCATENATE";
    }

    /**
     * Evaluates this function
     *
     * @param cell     the cell for whom and in which the function
     *                 is being evaluated
     * @param operands the arguments to this function
     * @return the result of this function
     * @throws EvaluationException 
     */
    
   @Override
    public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException  
    {
        // We must have at least one operand
        int numArgs = operands.size();
        // At least one argument is required.
        if (numArgs == 0)
        {
            throw new InvalidArgumentException();
        }

        DataValue value;
        String result = "";

        while(operands.size() > 0)
        {
            // Operands are appended in the order they are popped, and blank operands add nothing.
            value = ValueResolver.resolve(cell.getSheet(), operands.pop());

            //Need to get value
            if (value != null)
            {
                // Each value contributes its getString form, so numbers are joined as text.
                result += value.getString();
            }
        }
        return new StringValue(result);
    }
}
