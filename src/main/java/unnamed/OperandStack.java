package unnamed;

import java.util.ArrayList;

/**
 * The arguments of one function or operator call, the first on top
 *
 */
public class OperandStack
{
  private final ArrayList<Value> operands = new ArrayList<>();

  public int size()
  {
    return operands.size();
  }

  public void push(Value operand)
  {
    operands.add(operand);
  }

  /** Removes and returns the top operand, or null when the stack is empty */
  public Value pop()
  {
    return operands.isEmpty() ? null : operands.remove(operands.size() - 1);
  }
}
