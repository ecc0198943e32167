/*
 * Declares a single method that returns a raw Iterator over some elements.
 */
package unnamed;

import java.util.Iterator;

public interface ElementSource
{
  Iterator iterator();
}
