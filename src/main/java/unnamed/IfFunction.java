package unnamed;

/**
 * Implements the IF spreadsheet function
 *
 */
public class IfFunction extends SpreadsheetFunction
{
    /**
     * Constructor
     */
    public IfFunction()
    {
        name = "IF";
    }

    /**
     * Evaluates this function
     *
     * @param cell     the cell for whom and in which the function
     *                 is being evaluated
     * @param operands the arguments to this function
     * @return the result of this function
     * @throws EvaluationException 
     */
    @Override
    public Value evaluate(Cell cell,
		OperandStack operands)
      throws EvaluationException
    {
        // There can be at most three operands
        int numArgs = operands.size();
        // Only an upper bound is checked. The condition and both branches are popped
        // unconditionally below.
        if (numArgs > 3)
        {
            throw new InvalidArgumentException();
        }

        // Retrieve the value of the condition
        DataValue condValue = ValueResolver.resolve(cell.getSheet(), operands.pop());

        //Need to retrieve the values for both cases before testing condition
        DataValue trueCaseValue = ValueResolver.resolve(cell.getSheet(), operands.pop());
        // Both branches are resolved before the condition is examined, so every operand is
        // consumed whichever branch is chosen.
        DataValue falseCaseValue = ValueResolver.resolve(cell.getSheet(), operands.pop());

        // The condition is an error value
        if(condValue instanceof ErrorValue)
        {
            throw new InvalidArgumentException();
        }

        //The condition is empty
        else if (condValue == null)
        {
            // An empty condition counts as false. The false branch is returned if it is present
            // and not an error.
            if (falseCaseValue != null && !(falseCaseValue instanceof ErrorValue))
            {
                // First clone the value before returning, since the reference that we are
                // returning cannot be used by the caller for modifying the region
                Value newValue = (Value) falseCaseValue.clone();
                return (newValue);
            }                                   
            // If the condition is blank and there is no usable false branch, the result is 0.
            return new NumberValue(0.0);
        }

        else
        {
            // If the condition is not satisfied, we return the false value
            // TBD: No conversion of Boolean to number when there are one of
            // string and the other numeric?
            if (condValue.isNumberLike())
            {
                //Condition evaluates to false
                if (condValue.getDouble() == 0.0)
                {
                    // A zero condition selects the false branch, cloned so the caller cannot
                    // change the source value.
                    if (falseCaseValue != null && !(falseCaseValue instanceof ErrorValue))
                    {
                        // First clone the value before returning, since the reference that we are
                        // returning cannot be used by the caller for modifying the region
                        Value newValue = (Value) falseCaseValue.clone();
                        return (newValue);
                    }
                }

                //NOT false
                else
                {

                    // Any non-zero number-like condition selects the true branch.
                    if (trueCaseValue != null && !(trueCaseValue instanceof ErrorValue))
                    {
                        // First clone the value before returning, since the reference that we are
                        // returning cannot be used by the caller for modifying the region
                        Value newValue = (Value) trueCaseValue.clone();
                        return (newValue);
                    }
                }
                // If the chosen branch is empty or an error, a clone of the condition itself is
                // returned. For example, a condition of 5 with an empty true branch gives 5.
                Value newValue = (Value) condValue.clone();
                return newValue;
            }
            else
            {
                // We throw an error since the argument does not make sense
                throw new InvalidArgumentException();
            }
        }
    }
}
