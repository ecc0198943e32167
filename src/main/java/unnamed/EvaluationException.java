package unnamed;

/**
 * An exception generated when a formula cannot be evaluated
 *
 */
public class EvaluationException extends Exception
{
  public EvaluationException()
  {
  }

  /**
   * @param code the error code the cell shows, such as #DIV/0!
   */
  public EvaluationException(String code)
  {
    super(code);
  }
}
