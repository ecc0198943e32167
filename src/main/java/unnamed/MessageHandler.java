package unnamed;

/**
 * Takes a message that a later start of the program sends to the running one.
 */
public interface MessageHandler
{
	void handleMessage(String message);
}
