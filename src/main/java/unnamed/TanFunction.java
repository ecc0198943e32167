package unnamed;

/**
 * Implements the TAN() spreadsheet function, which computes the
 * tan
 *
 *
 */
public class TanFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public TanFunction() {
        name = "TAN";
    }

    @Override
    public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException  
    {
        // A TanAbortException ends evaluation with a null result instead of propagating.
        try
        {
            // There should be exactly one operand
            int numArgs = operands.size();
            // Exactly one argument is allowed; any other count is rejected.
            if (numArgs != 1)
            {
                throw new InvalidArgumentException();
            }

            // If the operand is an empty cell, we use 0 as its value
            double value = 0.0;
            // A blank operand is used as 0, so TAN of an empty cell returns 0.
            DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
            if (opValue != null)
            {
                // We must make sure that the value is numeric
                if (!opValue.isNumeric())
                {
                    // Text and other non-numeric values raise a value error.
                    throw new ValueErrorException();
                }
                // The value is taken as radians by Math.tan.
                value = opValue.getDouble();
            }

            // Compute the tan
            double result = Math.tan(value);
            
            // We return the result
            return (new NumberValue(result));
        }
        catch (TanAbortException e)
        {
            // We can just return NULL
            return (null);
        }
    }
}
