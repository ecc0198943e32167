/*
 * Callback that FontElement invokes, passing the event itself, when fired with message id 1.
 */
package unnamed;

public interface FontListener extends AppListener
{
  void onFontChanged(Object provider);
}
