package unnamed;

/**
 * Implements the AVERAGE spreadsheet function.
 *
 *
 */
public class AverageFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public AverageFunction()
    {
        name = "AVERAGE";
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

            double sum = 0;
            int count = 0;

            while(operands.size() > 0)
            {
                // Blank operands are ignored, so they count neither toward the sum nor toward the
                // count.
                value = ValueResolver.resolve(cell.getSheet(), operands.pop());               


                //If the value is NULL, then it is ignored 
                if (value != null)
                {

                    // A range contributes its own sum and cell count, so it is weighted by its
                    // size. For example, a range of 1, 2, 3 plus the value 6 gives (6+6)/4 = 3.
                    if (value instanceof RangeValue) {
                             sum += ((RangeValue) value).getSum();
                             count +=((RangeValue) value).getCount();
                    }
                    
                    else {
                             // Any other non-blank value is added once through getDouble.
                             sum += value.getDouble();
                             count++;
                    }

                }
            }
            // If every operand was blank, the count is 0 and the call is rejected rather than
            // divided by zero.
            if(count > 0)
             return (new NumberValue(sum / count));
            else
                throw new InvalidArgumentException();
           }      
        
        catch (AverageAbortException e)
        {
            // We just return NULL
            return (null);
        }
    }
}
