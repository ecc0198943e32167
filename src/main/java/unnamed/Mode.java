package unnamed;

/**
 * A state of the main window that the history stack records.
 */
public class Mode
{
	/** The zoom, in percent, that a window starts with. */
	public static final int DEFAULT_SCALE = 100;

	/** The state pushed when a budget that was being opened is closed again. */
	public static final Mode CLOSED = new Mode();
}
