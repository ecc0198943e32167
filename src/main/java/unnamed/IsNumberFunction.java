/*
 * Answers ISNUMBER by popping one operand, resolving it against the cell's sheet, and returning
 * TRUE only for number-like values that are not booleans.
 */
package unnamed;

/**
 * Implements the ISNUMBER spreadsheet function.
 */
public class IsNumberFunction extends SpreadsheetFunction
{

    // Constructor
    public IsNumberFunction() {
        name = "ISNUMBER";
    }

    @Override
    public Value evaluate(Cell cell,
            OperandStack operands) throws EvaluationException
    {
        DataValue arg = ValueResolver.resolve(cell.getSheet(), operands.pop());

        if (arg == null) {
            return new BooleanValue(false);
        }

        // Booleans count as number-like here, so they must be excluded explicitly to give FALSE.
        if (arg.isNumberLike() && !(arg.isBoolean()) ) {
            return new BooleanValue(true);
        }
        else {
            return new BooleanValue(false);
        }
    }
}
