package unnamed;

/**
 * Implements the AVERAGEA spreadsheet function.
 *
 *
 */
public class AverageAFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public AverageAFunction()
    {
        name = "AVERAGEA";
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
                // Blank operands are ignored and add nothing to either the sum or the count.
                value = ValueResolver.resolve(cell.getSheet(), operands.pop());               

                //If the value is NULL, then it is ignored
                if (value != null)
                {

                    // A range adds its own sum and cell count, so a three-cell range weighs three
                    // times as much as a single value.
                    if (value instanceof RangeValue) {
                       sum += ((RangeValue) value).getSum();
                       count +=((RangeValue) value).getCount();                       
                    }                   
                    else {
                         // Every other non-blank value is added once through getDouble.
                         sum += value.getDouble();
                         count++;
                    }                   
                }
            }          
            // A count of 0, when every operand was blank, is rejected, so no division by zero
            // occurs. For example, sum 10 over count 4 gives 2.5.
            if(count > 0)
                return (new NumberValue(sum / count));
            else
                throw new InvalidArgumentException();
        }

        catch (AverageAAbortException e)
        {
            // We just return NULL
            return (null);
        }
    }
}
