package unnamed;

/**
 * Implements the AND spreadsheet function. This function returns TRUE (1)
 * if and only if all the arguments are TRUE (1).
 *
 *
 */
public class AndFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public AndFunction()
    {
        name = "AND";
    }

    /**
     * Evaluates this function
     *
     * @param cell     the cell for whom and in which the function
     *                 is being evaluated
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
            // We must have at least one operand
            int numArgs = operands.size();
            // At least one argument is required.
            if (numArgs == 0)
            {
                throw new InvalidArgumentException();
            }

            DataValue value;
            boolean foundNumeric = false;
            String result = "";

            while(operands.size() > 0)
            {
                // Blank values and values that are not number-like, such as text, are skipped
                // entirely.
                value = ValueResolver.resolve(cell.getSheet(), operands.pop());


                //If the value is either null || String, then it is ignored 
                if (value != null && value.isNumberLike()) {

                    // This records that a usable value was seen. If every argument was skipped,
                    // the result is a value error instead of TRUE.
                    foundNumeric = true;

                    // Retrieve the value
                    // If any argument is FALSE, result is FALSE and
                    // we don't need to consider further arguments
                    if (value.getDouble() == 0.0)
                    {
                        // A zero gives FALSE at once, and any remaining operands are left on the
                        // stack.
                        return new BooleanValue(false);
                    }                   
                }
            }          

             //If all are NULL || STRING
            if(foundNumeric == false)
                throw new ValueErrorException();
            else
                return new BooleanValue(true);
        }
        catch (AndAbortException e)
        {
            // We just return NULL
            return (null);
        }
    }
}
