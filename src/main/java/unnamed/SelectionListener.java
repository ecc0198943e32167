/*
 * Callback that SelectionEvent invokes, passing the event object, for message id 1.
 */
package unnamed;

public interface SelectionListener extends AppListener
{
  void onSelected(Object provider);
}
