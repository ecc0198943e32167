package unnamed;

/**
 * Implements the FALSE spreadsheet function. This function returns FALSE.
 * 
 */
public class FalseFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public FalseFunction()
    {
        name = "FALSE";
    }

    /**
     * Evaluates this function
     * 
     * @param cell
     *            the cell for whom and in which the function is being evaluated
     * @param operands
     *            the arguments to this function
     * @return the result of this function
     * @exception EvaluationException
     */
    @Override
    public Value evaluate(Cell cell,
            OperandStack operands) throws EvaluationException
    {
        // A FalseAbortException ends evaluation with a null result instead of propagating.
        try
        {
            // There are no operands for FALSE
            int numArgs = operands.size();
            // FALSE takes no arguments, so any operand at all makes the call invalid.
            if (numArgs != 0)
            {
                throw new InvalidArgumentException();
            }

            return new BooleanValue(false);
        }
        catch (FalseAbortException e)
        {
            // We can just return NULL
            return (null);
        }
    }
}
