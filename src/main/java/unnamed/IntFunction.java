package unnamed;

/**
 * Implements the INT() spreadsheet function, which rounds the operand
 * down to the next integer
 *
 */
public class IntFunction extends SpreadsheetFunction
{

    public IntFunction()
    {
        name = "INT";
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
        // An IntAbortException ends evaluation with a null result instead of propagating.
        try
        {
            // There should be exactly one operand
            int numArgs = operands.size();
            if (numArgs != 1)
            {
                throw new InvalidArgumentException();
            }

            // If the operand is an empty cell, we use 0 as its value
            double value = 0.0;
            // A blank operand is used as 0, giving 0.
            DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
            if (opValue != null)
            {
                // We must make sure that the value is numeric
                if (!opValue.isNumeric())
                {
                    // Text and other non-numeric values raise a value error.
                    throw new ValueErrorException();
                }
                value = opValue.getDouble();
            }

            // Both branches use floor, so negative values round toward minus infinity. For
            // example, -2.5 gives -3, while 2.5 gives 2.
            if (value < 0.0)
            {
                return (new NumberValue(Math.floor(value)));
            }

            return (new NumberValue(Math.floor(value)));
        }
        catch (IntAbortException e)
        {
            // We can just return NULL
            return (null);
        }
    }
}
