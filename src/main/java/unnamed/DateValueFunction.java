package unnamed;

/**
 * Implements the DATEVALUE() spreadsheet function, which converts
 * a date value to a whole day number
 */
public class DateValueFunction extends SpreadsheetFunction
{

    public DateValueFunction()
    {
        name = "DATEVALUE";
    }

    /**
     * Evaluates this function
     *
     * @param cell     the cell for whom and in which the function
     *                 is being evaluated
     * @param operands the arguments to this function
     * @return the result of this function
     * @throws EvaluationException If an error occurs
     */
    @Override
    public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException  
    {    // There should be exactly one operand
        int numArgs = operands.size();
        // Exactly one argument is allowed; any other count is rejected.
        if (numArgs != 1)
        {
            throw new InvalidArgumentException();
        }


        double value = 0.0;
        // Only date values are accepted. Blank and non-date operands raise a value error.
        DataValue opValue = ValueResolver.resolve(cell.getSheet(), operands.pop());

        // We must make sure that the value is a date
        if (opValue != null && opValue.isDate())
        {
           value = opValue.getDouble();
           // The fractional time of day is discarded, so 45000.75 becomes 45000.
           return new NumberValue(Math.floor(value));
        }

        else
	  throw new ValueErrorException();

    }
}
