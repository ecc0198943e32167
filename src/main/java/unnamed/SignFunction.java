package unnamed;

/**
 * Implements the SIGN() spreadsheet function, which returns -1, 0 or 1
 * according to the sign of the operand.
 *
 */
public class SignFunction extends SpreadsheetFunction
{
	/**
	 * Constructor
	 */
	public SignFunction() {
		name = "SIGN";
    }

	@Override
	public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException  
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
        // A blank operand is used as 0, which gives a sign of 0.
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

        // Compute the sign value
        int result=0;
        // Zero, including negative zero, fails both tests and yields 0.
        if ( value < 0 ) {
		    result = -1;
	    } else if ( value > 0) {
            result = 1;
        }

        // We return the result
        return (new NumberValue(result));
	}
}
