package unnamed;

import java.util.EventObject;

/**
 * What EventBus.fire hands to the listeners registered under a listener class. The source is
 * the event's value.
 */
public abstract class Event extends EventObject
{
	public Event(Object source)
	{
		super(source);
	}

	/** Calls the method of listener that messageId stands for, if listener is of the event's kind. */
	public abstract void notifyListener(AppListener listener, int messageId, Event event);
}
