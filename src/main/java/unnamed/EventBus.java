/*
 * Keeps a list of weakly held listeners for each class key and delivers events to them. All state
 * is static, so every EventBus instance shares the same registrations, suppression set and suspend
 * count. fire first checks the suspend count and the suppression set. It then passes each live
 * listener to the event's notifyListener, which picks the callback, and drops cleared references
 * along the way.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class EventBus
{
  /**
   * The key is the class passed to addListener and fire. Weak references let a listener be
   * garbage-collected without a call to removeListener.
   */
  private static HashMap /*
                          * <Class, ArrayList<WeakReference<AppListener>>>
                          */                      listeners;
  /**
   * Only the presence of a key is checked; the stored value is never read.
   */
  private static HashMap /* <Class, Boolean> */ suppressed;
  /**
   * A nesting count: fire delivers nothing while it is above zero.
   */
  private static int                             suspendDepth;
  static
  {
    try
    {
      listeners = new HashMap();
      suppressed = new HashMap();
      suspendDepth = 0;
    }
    catch (EventException e)
    {
      
    }
  }

  public void addListener(Class _clazz,
      AppListener _eventlistener
  )
  {
    ArrayList listenerarray = (ArrayList) EventBus.listeners.get(_clazz);
    if (null == listenerarray)
    {
      listenerarray = new ArrayList();
    }
    if (null != listenerarray)
    {
      // Adding the same listener twice stores two entries, so that listener is notified twice per
      // fire.
      listenerarray.add(new WeakReference(_eventlistener));
      // The put registers a newly created list; for an existing list it just stores the same list
      // again.
      EventBus.listeners.put(_clazz, listenerarray);
    }
  }

  public void removeListener(Class _clazz,
      AppListener _eventlistener
  )
  {
    ArrayList listenerarray = (ArrayList) EventBus.listeners.get(_clazz);
    if (null != listenerarray)
    {
      for (int index = 0; index < listenerarray.size(); index++)
      {
        WeakReference weakref = (WeakReference) listenerarray.get(index);
        AppListener clientlistener = (AppListener) weakref.get();
        // The comparison is by identity, and only the first matching entry is removed. Cleared
        // entries stay until fire prunes them.
        if (clientlistener == _eventlistener)
        {
          listenerarray.remove(index);
            return;
        }
      }
    }
  }

  public void fire(Class _clazz,
      int _id, Event _evt
  )
  {
    try
    {
      if (0 < EventBus.suspendDepth)
        return;
      if (EventBus.suppressed.containsKey(_clazz)) return;
      ArrayList listenerarray = (ArrayList) EventBus.listeners.get(_clazz);
      if (null != listenerarray)
      {
        // collected listeners are pruned while iterating
        for (int index = 0; index < listenerarray.size();)
        {
          WeakReference weakref = (WeakReference) listenerarray.get(index);
          AppListener clientlistener = (AppListener) weakref.get();
          if (null != clientlistener)
          {
            _evt.notifyListener(clientlistener, _id, _evt);
            // The index advances only for kept entries, because a removal shifts the next entry
            // into the same slot. For example, [A, cleared, B] notifies A, drops the cleared
            // entry, then notifies B at index 1.
            index++;
          }
          else
          {
            listenerarray.remove(index);
          }
        }
      }
    }
    catch (EventException e)
    {
      
    }
  }

  /**
   * Calls nest: two suspend calls need two resume calls before fire delivers again.
   */
  public void suspend()
  {
    try
    {
      EventBus.suspendDepth++;
    }
    catch (EventException e)
    {
      
    }
  }

  public void resume()
  {
    // Extra resume calls at zero are ignored, so the count never goes negative.
    if (1 > EventBus.suspendDepth) return;
    EventBus.suspendDepth--;
  }

  public void suppress(Class _clazz
  )
  {
    try
    {
      EventBus.suppressed.put(_clazz, new Boolean(false));
    }
    catch (EventException e)
    {
      
    }
  }

  public void unsuppress(Class _clazz
  )
  {
    try
    {
      // Suppression does not nest: one unsuppress clears any number of earlier suppress calls for
      // that key.
      EventBus.suppressed.remove(_clazz);
    }
    catch (EventException e)
    {
      
    }
  }
}
