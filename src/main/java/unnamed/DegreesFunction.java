package unnamed;

/**
 * Implements the DEGREES() spreadsheet function, which converts
 * radians into degrees
 *
 */
public class DegreesFunction extends SpreadsheetFunction
{

    public DegreesFunction()
    {
        name = "DEGREES";
    }

    /**
     * Evaluates this function
     *
     * @param cell     the cell for whom and in which the function
     *                 is being evaluated
     * @param operands the arguments to this function
     * @return the result of this function
     * @throws EvaluationException if an error occurs
     */
    @Override
    public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException  
    {    // There should be exactly one operand
        int numArgs = operands.size();
        // Exactly one argument is allowed; any other count is rejected.
        if (numArgs != 1)
        {
            throw new InvalidArgumentException();
        }

        // If the operand is an empty cell, we use 0 as its value
        double value = 0.0;
        // A blank operand is used as 0, which gives 0 degrees.
        DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
        if (opValue != null)
        {
            // We must make sure that the value is numeric
            if (!opValue.isNumeric())
            {
                // Text and other non-numeric values raise a value error.
                throw new ValueErrorException();
            }
            // The value is scaled by 180/pi, so pi radians gives 180 and 1 gives about 57.2958.
            value = opValue.getDouble();
        }

        // We return the result
        return (new NumberValue(value * 180.0 / Math.PI));
    }
}
