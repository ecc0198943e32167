package unnamed;

/**
 * Implements the ASIN() spreadsheet function, which computes the
 * arc sine. The result is expressed in radians.
 */
public class AsinFunction extends SpreadsheetFunction
{

    public AsinFunction()
    {
        name = "ASIN";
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
    {
        // An AsinAbortException ends evaluation with a null result instead of propagating.
        try
        {
            // There should be exactly one operand
            int numArgs = operands.size();
            // Exactly one argument is allowed, and the count is checked before any pop.
            if (numArgs != 1)
            {
                throw new InvalidArgumentException();
            }

            // If the operand is an empty cell, we use 0 as its value
            double value = 0.0;
            // A blank operand is used as 0, so ASIN of an empty cell returns 0.
            DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
            if (opValue != null)
            {
                // We must make sure that the value is numeric
                if (!opValue.isNumeric())
                {
                    // Text and other non-numeric values raise a value error.
                    throw new ValueErrorException();
                }
                // Math.asin returns NaN for inputs outside -1 to 1.
                value = opValue.getDouble();
            }

            // Compute the inverse sine
            double result = Math.asin(value);
            if (Double.isNaN(result))
            {
                throw new NumericErrorException();
            }

            // We return the result
            return (new NumberValue(result));
        }
        catch (AsinAbortException e)
        {
            // We can just return NULL
            return (null);
        }
    }
}
