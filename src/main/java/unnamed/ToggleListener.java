/*
 * Callback that ToggleEvent invokes with true for message id 1 and false for id 2.
 */
package unnamed;

public interface ToggleListener extends AppListener
{
  void onToggled(boolean newstate);
}
