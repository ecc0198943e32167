package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * The budget's fringes: percent fringes charged on the amount of their rows and rate fringes
 * charged per unit, each up to its cutoff, and the detail rows each is given to. With Units auto
 * complete on, a unit typed in part is completed to the budget's unit it starts.
 */
public class FringesDialog extends TableDialog implements ValueListener
{
	private static final int TYPE = 2;
	private static final int VALUE = 3;
	private static final int CUTOFF = 4;
	private static final int UNIT = 5;
	private boolean autoComplete;

	/** A percent kept as a fraction, shown in percent without the sign: 0.0765f gives "7.65". */
	public static String formatPercent(float percent)
	{
		return new DecimalFormat("0.00##").format(Math.round(percent * 1000000.0) / 10000.0);
	}

	/** A dialog that hears the Units auto complete state on the value channel while it is open. */
	public FringesDialog()
	{
		super(null, "Fringes", "Fringe", new String[] { "Name", "Description", "Type", "Percent / Rate", "Cutoff", "Unit", "Rows", "Total" }, true);
		table.getColumnModel().getColumn(TYPE).setCellEditor(new DefaultCellEditor(new JComboBox<>(new String[] { "Percent", "Rate" })));
		EPBudgeting.getEventDispatcher().addListener(ValueListener.class, this);
	}

	public void onValueChanged(boolean newstate)
	{
		autoComplete = newstate;
	}

	public void close()
	{
		EPBudgeting.getEventDispatcher().removeListener(ValueListener.class, this);
		super.close();
	}

	protected Collection<?> items()
	{
		return Collections.list(doc.getFringes().elements());
	}

	protected Object[] valuesOf(Object item)
	{
		FringeRecord fringe = (FringeRecord) item;
		boolean rate = fringe.isRateBased();
		return new Object[] { fringe.getName(), fringe.getDescription(), rate ? "Rate" : "Percent",
			rate ? text(Double.parseDouble(Float.toString(((RateFringe) fringe).getRate()))) : formatPercent(((PercentFringe) fringe).getPercent()), text(fringe.getCutoff()),
			rate && ((RateFringe) fringe).getOrigin() != null ? ((RateFringe) fringe).getOrigin().getName() : "", null, fringe.getTotal() };
	}

	protected Object[] blank()
	{
		return new Object[] { "", "", "Percent", "", "", "", null, null };
	}

	protected boolean isEditable(int col)
	{
		return col <= UNIT;
	}

	protected int countColumn()
	{
		return 6;
	}

	/** With auto complete on, a unit typed in part becomes the one budget unit it starts. */
	protected void edited(Row row, int col)
	{
		String typed = row.values[col] == null ? "" : row.values[col].toString().trim();
		if (col != UNIT || !autoComplete || typed.length() == 0 || doc.findAttribute(typed) != null)
			return;
		ArrayList<String> matches = new ArrayList<>();
		for (Attribute unit : (Collection<Attribute>) doc.getAttributes().values())
			if (unit.getName().toUpperCase().startsWith(typed.toUpperCase()))
				matches.add(unit.getName());
		if (matches.size() == 1)
			row.values[col] = matches.get(0);
	}

	private static boolean isRate(Row row)
	{
		return "Rate".equals(row.values[TYPE]);
	}

	/** A fringe needs a number, a cutoff of 0 or more, and a rate fringe a unit of the budget. */
	protected String checkRow(Row row)
	{
		if (name(row).contains(","))
			return "Fringe name " + name(row) + " cannot hold a comma";
		Double value = number(row.values[VALUE]);
		if (value == null || value < 0)
			return "The " + (isRate(row) ? "rate" : "percent") + " of fringe " + name(row) + " must be a number of 0 or more";
		Double cutoff = blankOr(row.values[CUTOFF]);
		if (cutoff == null || cutoff < 0)
			return "The cutoff of fringe " + name(row) + " must be a number of 0 or more (0 for none)";
		if (isRate(row) && doc.findAttribute(String.valueOf(row.values[UNIT]).trim()) == null)
			return "Rate fringe " + name(row) + " needs a unit of the budget";
		return null;
	}

	private static Double blankOr(Object text)
	{
		return text == null || text.toString().trim().length() == 0 ? Double.valueOf(0) : number(text);
	}

	protected Object store(Row row)
	{
		FringeRecord fringe = (FringeRecord) row.item;
		if (fringe == null || fringe.isRateBased() != isRate(row))
		{
			FringeRecord made = isRate(row) ? new RateFringe() : new PercentFringe();
			made.setName(name(row));
			if (fringe == null)
			{
				try
				{
					made = doc.addFringe(made);
				}
				catch (CopyException e)
				{
					throw new AssertionError(e);
				}
			}
			else
			{
				made.setBitNo(fringe.getBitNo());
				made.setIdentifier(fringe.getIdentifier());
				doc.putFringe(made);
			}
			fringe = made;
		}
		fringe.setName(name(row));
		fringe.setDescription((String) row.values[1]);
		fringe.setCutoff(blankOr(row.values[CUTOFF]));
		if (isRate(row))
		{
			((RateFringe) fringe).setRate(number(row.values[VALUE]).floatValue());
			((RateFringe) fringe).setOrigin(doc.findAttribute(String.valueOf(row.values[UNIT]).trim()));
		}
		else
			((PercentFringe) fringe).setPercent((float) (number(row.values[VALUE]) / 100.0));
		return fringe;
	}

	/** The fringe's slot stays empty, and no row keeps its bit. */
	protected void drop(Object item)
	{
		FringeRecord fringe = (FringeRecord) item;
		for (Enumeration en = doc.getEntries(); en.hasMoreElements();)
			((BudgetEntry) en.nextElement()).getSelectedBits().clear(fringe.getBitNo());
		doc.getFringes().put(fringe.getBitNo(), null);
		doc.setFringeFlag(fringe.getBitNo(), false);
	}

	protected boolean isAssigned(BudgetEntry entry, Object item)
	{
		return entry.isFringeEligible(((FringeRecord) item).getBitNo());
	}

	protected void assign(BudgetEntry entry, Object item, boolean on)
	{
		entry.getSelectedBits().set(((FringeRecord) item).getBitNo(), on);
	}

	/** The rows' Fringes column shows the labels as they now stand. */
	protected void stored()
	{
		SelectionUpdater labels = new SelectionUpdater(doc);
		for (Enumeration en = doc.getEntries(); en.hasMoreElements();)
			labels.refreshSelection((BudgetEntry) en.nextElement(), true);
	}
}
