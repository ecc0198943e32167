package unnamed;

/**
 * Implements the LEFT() spreadsheet function, which returns a string
 * consisting of a number of leftmost characters from the input
 * argument
 */
public class LeftFunction extends SpreadsheetFunction
{
    public LeftFunction()
    {
        name = "LEFT";
    }

    @Override
    public Value evaluate(Cell cell,
			OperandStack operands) throws EvaluationException
    {
        if (operands.size() < 1 || operands.size() > 2) {
            throw new InvalidArgumentException();
        }

        // Obtain the text
        DataValue value = ValueResolver.resolve(cell.getSheet(), operands.pop());
        // A blank text operand gives no result at all.
        if (value == null) {
            return null;
        }

        String text = value.getString();

        // Obtain the number of characters
        int chars = 1;
        if (operands.size() > 0) {
            value = ValueResolver.resolve(cell.getSheet(), operands.pop());
            // A blank character count also gives no result.
            if (value == null) {
                return null;
            }

            if (!value.isNumeric()) {
                throw new ValueErrorException();
            }

            value.getInt();
            chars = value.getInt();
        }

        // Make sure the value is proper
        if (chars < 0) {
            // A negative count raises a value error.
            throw new ValueErrorException();
        }

        // A count beyond the text length is clamped. For example, 10 applied to "abc" returns
        // "abc".
        if (chars > text.length()) {
            chars = text.length();
        }

        // Obtain the specified number of characters
        text = text.substring(0, chars);

        return new StringValue(text);
    }
}
