package unnamed;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * The budget's groups: their names, the detail rows that belong to each and the total the
 * calculator gives each from its rows. A row may belong to several groups.
 */
public class GroupsDialog extends TableDialog
{
	public GroupsDialog(JFrame owner, Frame ownerFrame)
	{
		super(owner, "Groups", "Group", new String[] { "Name", "Description", "Rows", "Total" }, true);
		bind();
		pack();
		com.epservices.ui.EPUI.center(this);
	}

	protected Collection<?> items()
	{
		ArrayList<Context> list = new ArrayList<>(Collections.list((Enumeration<Context>) doc.getSections().elements()));
		list.sort(Comparator.comparingInt(Context::getSortIndex));
		return list;
	}

	protected Object[] valuesOf(Object item)
	{
		Context group = (Context) item;
		return new Object[] { group.getName(), group.getDescription(), null, group.getAmount() };
	}

	protected Object[] blank()
	{
		return new Object[] { "", "", null, null };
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
		Context group = (Context) row.item;
		if (group == null)
		{
			group = new Context();
			group.setName(name(row));
			group = doc.addSection(group);
		}
		group.setName(name(row));
		group.setDescription((String) row.values[1]);
		return group;
	}

	/** The group's slot stays empty, and no row or calculation method keeps its bit. */
	protected void drop(Object item)
	{
		Context group = (Context) item;
		for (Enumeration en = doc.getEntries(); en.hasMoreElements();)
			assign((BudgetEntry) en.nextElement(), group, false);
		for (Enumeration en = doc.getMethods().elements(); en.hasMoreElements();)
		{
			Distributor method = (Distributor) en.nextElement();
			if (method.getCellMask() != null)
				method.getCellMask().clear(group.getIndex());
		}
		doc.getSections().put(group.getIndex(), null);
		doc.setSectionFlag(group.getIndex(), false);
	}

	protected boolean isAssigned(BudgetEntry entry, Object item)
	{
		return entry.hasCell(((Context) item).getIndex());
	}

	/** A row that joins or leaves the group is told to the calculation methods that charge on it. */
	protected void assign(BudgetEntry entry, Object item, boolean on)
	{
		Context group = (Context) item;
		if (entry.hasCell(group.getIndex()) == on)
			return;
		entry.getCellMask().set(group.getIndex(), on);
		DispatchHelper.getInstance().broadcast(entry, doc.getMethods(), group);
	}
}
