/*
 * An event that carries a boolean and passes it to one of four BooleanListener callbacks, chosen
 * by the message id given at notification.
 */
package unnamed;

public class BooleanEvent extends Event
{
  /**
   * Message ids 1 to 4 select onPrimaryChanged through onQuaternaryChanged. Any other id is
   * ignored.
   */
  public static final int PRIMARY = 1;
  public static final int SECONDARY = 2;
  public static final int TERTIARY = 3;
  public static final int QUATERNARY = 4;

  public BooleanEvent(Object provider)
  {
    super(provider);
  }
  @Override
  public void notifyListener(AppListener listener, int messageId, Event event)
  {
    // Listeners and events of other types are skipped without error, so one bus key can hold
    // listeners of mixed kinds.
    if ((listener instanceof BooleanListener) && (event instanceof BooleanEvent))
    {
      BooleanListener aListener = (BooleanListener) listener;
      BooleanEvent aEvent = (BooleanEvent) event;
      switch (messageId)
      {
        case BooleanEvent.PRIMARY :
          // The object that getSource returns must be a Boolean, or the cast throws
          // ClassCastException. For example, a TRUE source fired with id 2 calls
          // onSecondaryChanged(true).
          aListener.onPrimaryChanged(((Boolean) aEvent.getSource()).booleanValue());
          break;
        case BooleanEvent.SECONDARY :
          aListener.onSecondaryChanged(((Boolean) aEvent.getSource()).booleanValue());
          break;
        case BooleanEvent.TERTIARY :
          aListener.onTertiaryChanged(((Boolean) aEvent.getSource()).booleanValue());
          break;
        case BooleanEvent.QUATERNARY :
          aListener.onQuaternaryChanged(((Boolean) aEvent.getSource()).booleanValue());
          break;
        default :
          break;
      }
    }
  }
}
