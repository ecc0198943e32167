package unnamed;

/**
 * Implements the LN() spreadsheet function, which computes the
 * natural logarithm
 *
 */
public class LnFunction extends SpreadsheetFunction
{

    public LnFunction()
    {
        name = "LN";
    }

    @Override
    public Value evaluate(Cell cell,
			OperandStack operands) throws EvaluationException
    {
        if (operands.size() != 1) {
            throw new InvalidArgumentException();
        }

        DataValue value = ValueResolver.resolve(cell.getSheet(), operands.pop());
        // Blank and error operands are rejected as invalid arguments instead of being treated as
        // 0.
        if (value == null) {
            throw new InvalidArgumentException();
        }
        else if (value instanceof ErrorValue) {
            throw new InvalidArgumentException();
        }
        else if (!value.isNumeric() || value.getDouble() <= 0) {
            // Non-numeric values, zero and negatives raise a numeric error.
            throw new NumericErrorException();
        }

        return new NumberValue(Math.log(value.getDouble()));
    }
}
