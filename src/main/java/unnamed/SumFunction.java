package unnamed;

/**
 * Implements the SUM spreadsheet function.
 *
 *
 */
public class SumFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public SumFunction()
    {
        name = "SUM";
    }

    /**
     * Evaluates this function
     *
     * @param cell     the cell for whom and in which the function is being evaluated
     * @param operands the arguments to this function
     * @return the result of this function
     * @exception EvaluationException 
     */
    @Override
    public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException  
    {
        double result=0;
        DataValue value;

        // We must have at least one operand
        int numArgs = operands.size();
        // At least one argument is required.
        if (numArgs == 0)
        {
            throw new InvalidArgumentException();
        }

        while(operands.size() > 0)
        {
            // Blank operands are skipped and add nothing to the total.
            value = ValueResolver.resolve(cell.getSheet(), operands.pop());

            //Need to get value
            if (value != null) {
                // A range adds its precomputed sum, and every other value adds its getDouble
                // result.
                if(value instanceof RangeValue)
                   result +=  ((RangeValue)value).getSum();
                else
                result+=value.getDouble();
            }
        }
        return new NumberValue(result);
    }
}
