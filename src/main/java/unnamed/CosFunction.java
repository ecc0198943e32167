package unnamed;

/**
 * Implements the COS() spreadsheet function, which computes the
 * cos
 *
 *
 */
public class CosFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public CosFunction() {
        name = "COS";
    }

    @Override
    public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException  
    {
        // A CosAbortException ends evaluation with a null result instead of propagating.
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
            // A blank operand is used as 0, so COS of an empty cell returns 1.
            DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
            if (opValue != null)
            {
                // We must make sure that the value is numeric
                if (!opValue.isNumeric())
                {
                    // Text and other non-numeric values raise a value error.
                    throw new ValueErrorException();
                }
                // The value is taken as radians by Math.cos.
                value = opValue.getDouble();
            }

            // Compute the cosine
            double result = Math.cos(value);
            
            // We return the result
            return (new NumberValue(result));
        }
        catch (CosAbortException e)
        {
            // We can just return NULL
            return (null);
        }
    }
}
