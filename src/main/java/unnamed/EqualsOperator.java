/*
 * Evaluates the = operator by popping two operands, resolving each against the cell's sheet,
 * treating an empty one as Value.BLANK, and returning a BooleanValue from equals.
 */
package unnamed;

/**
 * Implements the = binary operator
 *
 */
public class EqualsOperator extends BinaryOperator
{
  @Override
  public final int getPrecedence() {return 100;}
  @Override
  public final int getOperandCount() {return 2;}

  @Override
  public final Value evaluate(Cell cell,
			OperandStack operands)
    throws EvaluationException
  {
    DataValue firstValue = ValueResolver.resolve(cell.getSheet(), operands.pop());  
    DataValue secondValue = ValueResolver.resolve(cell.getSheet(), operands.pop());  

    // Without this substitution, firstValue.equals would be called on null for an empty operand;
    // with it, empty operands are compared as BLANK.
    if (firstValue == null)
      firstValue = Value.BLANK;

    if (secondValue == null)
      secondValue = Value.BLANK;

    return new BooleanValue(firstValue.equals(secondValue));
  }

    @Override
    public String toString()
        {
            return("=");
        }


}
