/*
 * An event that carries a font specification, built either from a name, size and style or from a
 * Font, and passes it to FontListener.onFontChanged.
 */
package unnamed;

import java.awt.Font;

public class FontElement extends Event
{
  /**
   * In notifyListener only RIGHT (1) triggers a callback; LEFT (0) and any other id fall to the
   * default and do nothing.
   */
  public static final int LEFT = 0;
  public static final int RIGHT = 1;
  public FontElement(Object provider)
  {
    super(provider);
  }
  public FontElement(String elid, String fontname, int size, int style)
  {
    // FontSpec is an inner class of TextFactory, so a TextFactory instance is created only to
    // construct it. The spec becomes the event's provider.
    super((new TextFactory()).new FontSpec(elid, fontname, size, style));
  }  
  public FontElement(String elid, Font f)
  {
    super((new TextFactory()).new FontSpec(elid, f));
  }
  @Override
  public void notifyListener(AppListener listener, int messageId, Event event)
  {
    if ((listener instanceof FontListener) && (event instanceof FontElement))
    {
      FontListener aListener = (FontListener) listener;
      FontElement aEvent = (FontElement) event;
      switch (messageId)
      {
        case FontElement.RIGHT :
          // The listener receives the whole event object, not its provider.
          aListener.onFontChanged(aEvent);
          break;
        default :
          break;
      }
    }
  }
}
