package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A list addressed by slot number, whose slots may be empty. An entry keeps its slot for life, so
 * its slot number can serve as its index and as its bit in a BitSet.
 */
public class ItemList implements Cloneable
{
	private ArrayList<Object> slots = new ArrayList<>();

	/** The entry in the slot, or null for an empty slot or one past the end. */
	public Object get(int index)
	{
		return index >= 0 && index < slots.size() ? slots.get(index) : null;
	}

	/** Stores the entry in the slot, growing the list with empty slots as needed. */
	public void put(int index, Object item)
	{
		while (slots.size() <= index)
			slots.add(null);
		slots.set(index, item);
	}

	/** The number of slots, empty ones included. */
	public int size()
	{
		return slots.size();
	}

	/** The number of entries. */
	public int count()
	{
		return slots.size() - Collections.frequency(slots, null);
	}

	/** The slot a new entry takes. */
	public int nextIndex()
	{
		return slots.size();
	}

	/** The entries in slot order, empty slots left out. */
	public Enumeration elements()
	{
		ArrayList<Object> items = new ArrayList<>(slots);
		items.removeAll(Collections.singleton(null));
		return Collections.enumeration(items);
	}

	public Object clone()
	{
		try
		{
			ItemList list = (ItemList) super.clone();
			list.slots = new ArrayList<>(slots);
			return list;
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}
}
