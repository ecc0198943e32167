package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * Opens the Units dialog on the active budget: its units of measure, each with its abbreviation
 * and the number of base units one of it holds, which rate fringes and detail rows use.
 */
public class UnitsAction implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		BudgetWindow frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		if (frame == null)
			return;
		UnitsDialog dialog = new UnitsDialog(AppState.getInstance().getMainFrame());
		dialog.pack();
		com.epservices.ui.EPUI.center(dialog);
		dialog.setVisible(true);
		dialog.dispose();
	}

	/** The modal table of the budget's units. */
	static class UnitsDialog extends TableDialog
	{
		UnitsDialog(JFrame owner)
		{
			super(owner, "Units", "Unit", new String[] { "Name", "Abbreviation", "Base Units" }, false);
			setModal(true);
			bind();
		}

		protected Collection<?> items()
		{
			ArrayList<Attribute> list = new ArrayList<>(doc.getAttributes().values());
			list.sort(Comparator.comparing(Attribute::getName, String.CASE_INSENSITIVE_ORDER));
			return list;
		}

		protected Object[] valuesOf(Object item)
		{
			Attribute unit = (Attribute) item;
			return new Object[] { unit.getName(), unit.getShortLabel(), text(unit.getValue()) };
		}

		protected Object[] blank()
		{
			return new Object[] { "", "", "" };
		}

		protected HashMap keyed()
		{
			return doc.getAttributes();
		}

		protected String checkRow(Row row)
		{
			Double value = number(row.values[2]);
			return value != null && value > 0 ? null : "The base units of " + name(row) + " must be a number above 0";
		}

		/** A unit that a rate fringe is charged by stays. */
		protected String canRemove(Row row)
		{
			for (Enumeration en = doc.getFringes().elements(); en.hasMoreElements();)
			{
				FringeRecord fringe = (FringeRecord) en.nextElement();
				if (fringe instanceof RateFringe && row.item != null && ((RateFringe) fringe).getOrigin() == row.item)
					return "Unit " + name(row) + " is the unit of rate fringe " + fringe.getName();
			}
			return null;
		}

		protected Object store(Row row)
		{
			Attribute unit = row.item != null ? (Attribute) row.item : new Attribute();
			unit.setName(name(row));
			String abbreviation = row.values[1] == null ? "" : row.values[1].toString().trim();
			unit.setShortLabel(abbreviation.length() == 0 ? null : abbreviation);
			unit.setValue(number(row.values[2]));
			return unit;
		}

		/** Rows that name a unit in text take the unit of that name. */
		protected void stored()
		{
			for (Enumeration en = doc.getEntries(); en.hasMoreElements();)
			{
				BudgetEntry entry = (BudgetEntry) en.nextElement();
				if (entry.getColumnText(2) != null && !(entry.getAttribute() instanceof Attribute) && doc.findAttribute(entry.getColumnText(2)) != null)
					entry.setAttribute(doc.findAttribute(entry.getColumnText(2)));
			}
		}

		/** Rows keep the unit's name as text. */
		protected void drop(Object item)
		{
			doc.getAttributes().values().remove(item);
			if (doc.getSettings().getPeriodUnit() == item)
				doc.getSettings().setPeriodUnit(null);
			for (Enumeration en = doc.getEntries(); en.hasMoreElements();)
			{
				BudgetEntry entry = (BudgetEntry) en.nextElement();
				if (entry.getColumnText(2) != null && entry.getAttribute() == item)
					entry.setAttribute(((Attribute) item).getName());
			}
		}
	}
}
