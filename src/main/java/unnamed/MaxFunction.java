package unnamed;

/**
 * Implements the MAX() spreadsheet function.
 *
 *
 */
public class MaxFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public MaxFunction()
    {
        name = "MAX";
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
        int numArgs = operands.size();

        // We must have at least one operand
        if (numArgs == 0)
        {
            throw new InvalidArgumentException();
        }

        DataValue value;

        Double current, maxValue;
        // NaN marks that no value has been seen yet, so the first numeric operand always becomes
        // the maximum.
        maxValue = new Double(Double.NaN);

        while(operands.size() > 0)
        {
            // This is reset for each operand, so a skipped operand cannot reuse the previous one's
            // value.
            current = new Double(Double.NaN);
            value = ValueResolver.resolve(cell.getSheet(), operands.pop());

            //Need to get value
            if (value != null) {

		// A range supplies its own maximum. Text and other non-numeric values leave current as NaN
		// and are skipped.
		if(value instanceof RangeValue)
                 current = ((RangeValue)value).getMax();
		else if(value.isNumeric()) current = new Double(value.getDouble());
            }

            if (!current.isNaN()) {
                if (maxValue.isNaN())
                    maxValue = current;
                else if (current > maxValue)
                maxValue = current;
            }
        }

        // If nothing numeric was found, the result is 0 rather than an error.
        if (maxValue.isNaN())
            return (new NumberValue(0.0));
        return (new NumberValue(maxValue));
    }
}
