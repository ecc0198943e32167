package unnamed;

/**
 * A detail row's formula could not be evaluated.
 */
public class CalcException extends Exception
{
	private boolean handled;

	public CalcException(String message, Throwable cause)
	{
		super(message, cause);
	}

	/**
	 * True once the given exception has been reported to the user; a handled exception is not
	 * printed again.
	 */
	public boolean isHandled(CalcException e)
	{
		return e.handled;
	}

	public void setHandled(boolean handled)
	{
		this.handled = handled;
	}
}
