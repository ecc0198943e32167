package unnamed;

/**
 * Implements the LOWER spreadsheet function. This function returns the
 * lower case of the string
 */
public class LowerFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public LowerFunction()
    {
        name = "LOWER";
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

            // An empty operand gives an empty string
            DataValue value = ValueResolver.resolve(cell.getSheet(), operands.pop());
            // A blank operand yields an empty string rather than null.
            if (value == null)
                return new StringValue("");
                

            // Numbers are converted through getString before lowercasing.
            String result = value.getString();
            // toLowerCase without an argument uses the default locale, so results can vary by
            // locale.
            result = result.toLowerCase();
            return new StringValue(result);
        }
        catch (LowerAbortException e)
        {
            // We just return NULL
            return (null);
        }
    }
}
