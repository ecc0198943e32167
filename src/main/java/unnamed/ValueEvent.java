/*
 * An event that passes its boolean source to ValueListener.onValueChanged when fired with
 * VALUE_CHANGED (1); other ids are ignored.
 */
package unnamed;

public class ValueEvent extends Event
{
  public static final int VALUE_CHANGED = 1;
  public ValueEvent(Object provider)
  {
    super(provider);
  }  
  @Override
  public void notifyListener(AppListener listener, int messageId, Event event)
  {
    // A ValueException thrown by the callback quietly ends notification of this listener, and the
    // bus continues with the next one.
    try
    {
      if ((listener instanceof ValueListener) && (event instanceof ValueEvent))
      {
        ValueListener aListener = (ValueListener) listener;
        ValueEvent aEvent = (ValueEvent) event;
        switch (messageId)
        {
          case ValueEvent.VALUE_CHANGED :
            // The object that getSource returns must be a Boolean, or a ClassCastException
            // escapes, because only ValueException is caught.
            aListener.onValueChanged(((Boolean) aEvent.getSource()).booleanValue());
            break;
          default :
            break;
        }
      }
    }
    catch (ValueException e)
    {
      return;
    }
  }
}
