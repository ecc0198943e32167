package unnamed;

/**
 * Implements the ATAN() spreadsheet function, which computes the
 * arc tangent. The result is expressed in radians.
 */
public class AtanFunction extends SpreadsheetFunction
{

    public AtanFunction()
    {
        name = "ATAN";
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
        // A blank operand is used as 0, and atan(0) is 0.
        DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
        if (opValue != null)
        {
            // We must make sure that the value is numeric
            if (!opValue.isNumeric())
            {
                throw new ValueErrorException();
            }
            // Any numeric value is accepted. Math.atan maps it into -pi/2 to pi/2, so 1 gives
            // about 0.7854.
            value = opValue.getDouble();
        }

        // Compute the inverse tangent
        double result = Math.atan(value);
        if (Double.isNaN(result))
        {
            throw new NumericErrorException();
        }

        // We return the result
        return (new NumberValue(result));
    }
}
