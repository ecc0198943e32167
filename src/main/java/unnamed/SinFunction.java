package unnamed;

/**
 * Implements the SIN() spreadsheet function, which computes the
 * sine. 
 */
public class SinFunction extends SpreadsheetFunction
{
	/**
	 * Constructor
	 */
	public SinFunction() {
		name = "SIN";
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
        // A blank operand is used as 0, so SIN of an empty cell returns 0.
        DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
        if (opValue != null)
        {
            // We must make sure that the value is numeric
            if (!opValue.isNumeric())
            {
                throw new ValueErrorException();
            }
            // The value is taken as radians by Math.sin.
            value = opValue.getDouble();
        }

        // Compute the values
        double result = Math.sin(value);
        
        // We return the result
        return (new NumberValue(result));
	}
}
