/*
 * An event that calls SelectionListener.onSelected with the event itself when fired with message
 * id SELECTED (1); other ids and other listener types are ignored.
 */
package unnamed;

public class SelectionEvent extends Event
{
  public static final int SELECTED = 1;

  public SelectionEvent(Object provider)
  {
    super(provider);
  }  
  @Override
  public void notifyListener(AppListener listener, int messageId, Event event)
  {
    if ((listener instanceof SelectionListener) && (event instanceof SelectionEvent))
    {
      SelectionListener aListener = (SelectionListener) listener;
      SelectionEvent aEvent = (SelectionEvent) event;
      switch (messageId)
      {
        case SelectionEvent.SELECTED :
          aListener.onSelected(aEvent);
          break;
        default :
          break;
      }
    }
  }
}
