/*
 * Callbacks that BooleanEvent invokes, one for each message id from 1 to 4, each receiving the new
 * boolean state.
 */
package unnamed;

public interface BooleanListener extends AppListener
{
  void onPrimaryChanged(boolean newstate);
  void onSecondaryChanged(boolean newstate);
  void onTertiaryChanged(boolean newstate);
  void onQuaternaryChanged(boolean newstate);
}
