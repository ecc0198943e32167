/*
 * An event that turns the message id into a boolean for ToggleListener.onToggled: ON (1) delivers
 * true and OFF (2) delivers false. The provider is never consulted.
 */
package unnamed;

public class ToggleEvent extends Event
{
  /**
   * The state comes from the id alone, so firing the same event with ON and then OFF switches a
   * listener on and then off.
   */
  public static final int ON = 1;
  public static final int OFF = 2;
  public ToggleEvent(Object provider)
  {
    super(provider);
  }  
  @Override
  public void notifyListener(AppListener listener, int messageId, Event event)
  {
    // A ListenerException thrown by the callback is swallowed, so the bus moves on to the next
    // listener.
    try
    {
      if ((listener instanceof ToggleListener) && (event instanceof ToggleEvent))
      {
        ToggleListener aListener = (ToggleListener) listener;
        ToggleEvent aEvent = (ToggleEvent) event;
        switch (messageId)
        {
          case ToggleEvent.ON :
            aListener.onToggled(true);
            break;
          case ToggleEvent.OFF :
            aListener.onToggled(false);
            break;
          default :
            break;
        }
      }
    }
    catch (ListenerException e)
    {
      return;
    }
  }
}
