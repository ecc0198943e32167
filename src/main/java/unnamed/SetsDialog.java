/*
 * Edits the budget's sets. Lines come from its custom-property map, sorted by name ignoring case.
 * OK stores each name and description back under the upper-cased name. A detail row belongs to at
 * most one set, through its parent. The Rows column counts the members, and Total shows the set's
 * amount.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * The budget's sets: their names and descriptions, the detail rows that belong to each, and the
 * total the calculator gives each from those rows.
 */
public class SetsDialog extends TableDialog
{
	public SetsDialog()
	{
		super(null, "Sets", "Set", new String[] { "Name", "Description", "Rows", "Total" }, true);
	}

	protected Collection<?> items()
	{
		ArrayList<CustomProperty> list = new ArrayList<>(doc.getCustomProperties().values());
		list.sort(Comparator.comparing(CustomProperty::getName, String.CASE_INSENSITIVE_ORDER));
		return list;
	}

	protected Object[] valuesOf(Object item)
	{
		CustomProperty set = (CustomProperty) item;
		return new Object[] { set.getName(), set.getDescription(), null, set.getAmount() };
	}

	protected Object[] blank()
	{
		return new Object[] { "", "", null, null };
	}

	protected HashMap keyed()
	{
		return doc.getCustomProperties();
	}

	protected boolean isEditable(int col)
	{
		// Only the name and description are typed; Rows is counted and Total comes from the
		// calculator.
		return col < 2;
	}

	protected int countColumn()
	{
		return 2;
	}

	protected Object store(Row row)
	{
		// A new line has no set yet, so a fresh one is made here, and commit then files it under
		// its upper-cased name.
		CustomProperty set = row.item != null ? (CustomProperty) row.item : new CustomProperty();
		set.setName(name(row));
		set.setDescription((String) row.values[1]);
		return set;
	}

	protected void drop(Object item)
	{
		// Removing by value drops the set under any key, and every detail row whose parent it was
		// is then cleared.
		doc.getCustomProperties().values().remove(item);
		for (Enumeration en = doc.getEntries(); en.hasMoreElements();)
			assign((BudgetEntry) en.nextElement(), item, false);
	}

	protected boolean isAssigned(BudgetEntry entry, Object item)
	{
		return entry.getParent() == item;
	}

	protected void assign(BudgetEntry entry, Object item, boolean on)
	{
		if (on)
			entry.setParent((CustomProperty) item);
		else if (entry.getParent() == item)
			entry.setParent(null);
	}

	protected boolean exclusive()
	{
		return true;
	}
}
