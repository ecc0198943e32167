/*
 * Marker interface that every listener handed to the event bus extends; it declares no methods.
 */
package unnamed;

import java.util.EventListener;

public interface AppListener extends EventListener
{
}
