package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JFrame;

/**
 * The Globals dialog: the budget's globals, names that detail formulas use for a number or for a
 * formula of their own. It is not modal: the Setup menu goes on after showing it, and the menus
 * stay as they are until it is closed.
 */
public class EventHandler extends TableDialog
{
	private GlobalSettings settings = new GlobalSettings();

	public EventHandler(JFrame owner)
	{
		super(owner, "Globals", "Global", new String[] { "Name", "Description", "Formula / Value", "Value" }, false);
	}

	/** Shows the globals of the active budget, numbering new ones by the settings' sequence. */
	public void setSettings(GlobalSettings settings)
	{
		this.settings = settings;
		bind();
		notifyChange();
		if (!isVisible())
		{
			pack();
			com.epservices.ui.EPUI.center(this);
		}
	}

	public FocusTarget getFocusTarget()
	{
		return table;
	}

	/** Tells the dialog that the budget was saved under another name. */
	public void notifyChange()
	{
		setTitle(doc == null ? "Globals" : "Globals - " + doc.getName());
	}

	/** Once hidden, the Setup menu's view is left: the main view is active again and the menus follow it. */
	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
			return;
		AppState app = AppState.getInstance();
		if (app.getActiveAppId() == 10)
			app.setActiveAppId(1);
		app.getActiveController().setRefreshing(true);
		app.getActiveController().refreshMenus();
		app.getActiveController().restoreFocus();
	}

	protected Collection<?> items()
	{
		ArrayList<Category> list = new ArrayList<>(doc.getCategories().values());
		list.sort(Comparator.comparingInt(Category::getIndex));
		return list;
	}

	protected Object[] valuesOf(Object item)
	{
		Category global = (Category) item;
		String formula = global.getFormula();
		DataValue value = doc.lookupName(global.getName());
		return new Object[] { global.getName(), global.getDescription(),
			formula == null || formula.trim().length() == 0 ? text(global.getValue()) : formula,
			value instanceof ErrorValue ? value.getString() : (Object) value.getDouble() };
	}

	protected Object[] blank()
	{
		return new Object[] { "", "", "", null };
	}

	protected boolean isEditable(int col)
	{
		return col < 3;
	}

	protected HashMap keyed()
	{
		return doc.getCategories();
	}

	protected String checkRow(Row row)
	{
		return isName(name(row)) ? null : "Global name " + name(row) + " must be a name formulas can use: letters, digits and _";
	}

	/** A plain number is the global's value; any other text is its formula. */
	protected Object store(Row row)
	{
		Category global = (Category) row.item;
		if (global == null)
		{
			global = new Category();
			global.setId(settings.getSequence().nextValue() + "");
		}
		global.setName(name(row));
		global.setIndex(rows.indexOf(row));
		global.setDescription((String) row.values[1]);
		String text = row.values[2] == null ? "" : row.values[2].toString().trim();
		Double number = text.length() == 0 ? Double.valueOf(0) : BudgetEntry.parseNumber(text);
		global.setFormula(number == null ? text : null);
		if (number != null)
			global.setValue(number);
		return global;
	}

	protected void drop(Object item)
	{
		doc.getCategories().values().remove(item);
	}
}
