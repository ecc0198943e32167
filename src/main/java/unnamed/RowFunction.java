package unnamed;

/**
 * Implements the ROW spreadsheet function. This function returns
 * the row number that the cell resides on.
 * 
 */
public class RowFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public RowFunction()
    {
        name = "ROW";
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
            // There can be at most one operand
            int numArgs = operands.size();

            // Zero or one argument is accepted; any other count is rejected.
            if ((numArgs == 0) || (numArgs == 1))
            {
                // if no args, use the current cell
                if (operands.size() == 0) return new NumberValue(cell.getRow() + 1);

                // The operand is popped without being resolved, so that its reference can be
                // inspected rather than its value.
                Value row = operands.pop();

                if (row instanceof CellReference)
                {
                    CellReference ref = (CellReference) row;
                    // Rows are held 0-based and reported 1-based, so internal row 0 is reported as
                    // 1.
                    return new NumberValue(ref.getCell().getRow() + 1);
                }

                else if (row instanceof RangeValue)
                {
                    RangeValue ref = (RangeValue) row;
                    // For a range, the row of its start cell is returned.
                    return new NumberValue(ref.getStart().getRow() + 1);
                }
                else
                {
                    // An operand that is neither a cell reference nor a range raises a numeric
                    // error.
                    throw new NumericErrorException();
                }
            }
            else
            {
                throw new InvalidArgumentException();
            }
        }
        catch (RowAbortException e)
        {
            // We just return NULL
            return (null);
        }
    }

}
