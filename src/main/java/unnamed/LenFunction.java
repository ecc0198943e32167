package unnamed;

/**
 * Implements the LEN() spreadsheet function, which computes the
 * number of letters in its single operand
 * 
 */
public class LenFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public LenFunction()
    {
        name = "LEN";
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
        try
        {
            // There should be exactly one operand
            int numArgs = operands.size();
            // Exactly one argument is allowed; any other count is rejected.
            if (numArgs != 1)
            {
                throw new InvalidArgumentException();
            }

            // An empty operand gives no result
            DataValue value = ValueResolver.resolve(cell.getSheet(), operands.pop());
            // A blank operand yields null rather than a length of 0.
            if (value == null) { return null; }

            String text = value.getString();
            // A null string from getString is reported as length 0.
            if (text == null) { return new NumberValue(0.0); }

            // This counts UTF-16 char units, as String.length does.
            return new NumberValue(text.length());
        }
        catch (LenAbortException e)
        {
            // We can just return NULL
            return (null);
        }
    }
}
