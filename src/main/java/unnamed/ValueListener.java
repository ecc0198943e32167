/*
 * Callback that ValueEvent invokes with the boolean source for message id 1.
 */
package unnamed;

public interface ValueListener extends AppListener
{
  void onValueChanged(boolean newstate);
}
