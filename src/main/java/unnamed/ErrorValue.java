package unnamed;

/**
 * The error a cell shows when its formula fails, such as #VALUE! or #REF!
 *
 */
public class ErrorValue extends DataValue
{
  private final String code;

  /**
   * @param e the failure, whose message (if any) is the code
   */
  public ErrorValue(EvaluationException e)
  {
    if (e.getMessage() != null)
      code = e.getMessage();
    else if (e instanceof NumericFailureException)
      code = "#NUM!";
    else if (e instanceof NameFailureException)
      code = "#NAME?";
    else if (e instanceof ReferenceFailureException)
      code = "#REF!";
    else if (e instanceof FormulaFailureException)
      code = "#ERROR!";
    else
      code = "#VALUE!";
  }

  @Override
  public String getString()
  {
    return code;
  }
}
