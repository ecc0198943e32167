package unnamed;

/**
 * Implements the CHAR spreadsheet function. This function returns the character
 * for the given code.
 *
 *
 */
public class CharFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public CharFunction()
    {
        name = "CHAR";
    }

    /**
     * Evaluates this function
     *
     * @param cell     the cell for whom and in which the function
     *                 is being evaluated
     * @param operands the arguments to this function
     * @return the result of this function
     * @exception EvaluationException 
     */
    @Override
    public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException  
    {
        // A CharAbortException ends evaluation with a null result instead of propagating.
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
            // A blank operand becomes 0 and is then rejected by the check that the code is at
            // least 1.
            DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
            if (opValue != null)
            {
                // We must make sure that the value is numeric
                if (!opValue.isNumeric())
                {
                    // Text and other non-numeric values raise a value error.
                    throw new ValueErrorException();
                }
                // Codes below 1 raise a value error. The char cast drops any fraction, so 65.7
                // uses code 65.
                value = opValue.getDouble();
            }

            // The value should be at least 1
            if(value < 1)
                throw new ValueErrorException();

            // We return the character for the code
            return new StringValue(String.valueOf((char)value));
        }
        catch (CharAbortException e)
        {
            // We just return NULL
            return (null);
        }
    }
}
