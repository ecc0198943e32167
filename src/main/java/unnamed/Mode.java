package unnamed;

/**
 * A state of the main window that the history stack records.
 */
public class Mode
{
	/** The zoom, in percent, that a window starts with. */
	public static final int DEFAULT_SCALE = 100;
}
