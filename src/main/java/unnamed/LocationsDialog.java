/*
 * Serves the document's field rules to a table dialog as locations sorted by name, with only Name
 * and Description edited and stored back. An entry belongs to at most one location, through its
 * category, which assign sets or clears and drop clears on every entry.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * The budget's locations: their names and descriptions, the detail rows shot at each, and the
 * total the calculator gives each from those rows.
 */
public class LocationsDialog extends TableDialog
{
	public LocationsDialog()
	{
		super(null, "Locations", "Location", new String[] { "Name", "Description", "Rows", "Total" }, true);
	}

	protected Collection<?> items()
	{
		ArrayList<FieldRule> list = new ArrayList<>(doc.getFieldRules().values());
		// Case is ignored, so "alpha" sorts before "Beta"; List.sort is stable, so equal names
		// keep the map's order.
		list.sort(Comparator.comparing(FieldRule::getName, String.CASE_INSENSITIVE_ORDER));
		return list;
	}

	protected Object[] valuesOf(Object item)
	{
		FieldRule location = (FieldRule) item;
		return new Object[] { location.getName(), location.getDescription(), null, location.getAmount() };
	}

	protected Object[] blank()
	{
		return new Object[] { "", "", null, null };
	}

	protected HashMap keyed()
	{
		return doc.getFieldRules();
	}

	protected boolean isEditable(int col)
	{
		return col < 2;
	}

	protected int countColumn()
	{
		return 2;
	}

	protected Object store(Row row)
	{
		// A row without an item is new and gets a fresh rule; a row with one changes that rule in
		// place.
		FieldRule location = row.item != null ? (FieldRule) row.item : new FieldRule();
		location.setName(name(row));
		location.setDescription((String) row.values[1]);
		return location;
	}

	protected void drop(Object item)
	{
		// Removing through values() takes the rule out of the map, and the loop then clears it
		// from every entry that still points at it.
		doc.getFieldRules().values().remove(item);
		for (Enumeration en = doc.getEntries(); en.hasMoreElements();)
			assign((BudgetEntry) en.nextElement(), item, false);
	}

	protected boolean isAssigned(BudgetEntry entry, Object item)
	{
		return entry.getCategory() == item;
	}

	protected void assign(BudgetEntry entry, Object item, boolean on)
	{
		if (on)
			entry.setCategory((FieldRule) item);
		else if (entry.getCategory() == item)
			entry.setCategory(null);
	}

	protected boolean exclusive()
	{
		return true;
	}
}
