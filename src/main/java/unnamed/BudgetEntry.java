package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.BitSet;
import java.util.Locale;

/**
 * A detail row of an account. Its amount is Amount x X x Rate, each field a number or a formula
 * in the formula language, converted from the row's currency into the budget's. Other types are
 * the account's total rows: 4 a rollup of the rows above, 5 a sum, 202 the fringes, 201 the
 * account total.
 */
public class BudgetEntry extends BudgetRow
{
	public static final int FIELD_AMOUNT = 0;
	public static final int FIELD_X = 1;
	public static final int FIELD_RATE = 2;
	/** The texts a filter searches, in the order of getColumnText. */
	public static final String[] columns = { "Description", "Amount", "Units", "X", "Rate" };

	private Account account;
	private String[] fields = { "", "", "" };
	private double[] fieldValues = { 0.0, 1.0, 0.0 };
	/** The row's unit: an Attribute of the budget, free text, or null. */
	private Object unit;
	private Attribute periodUnit;
	private CurrencyItem currency;
	private CurrencyItem endMeasure;
	private double displayAmount;
	private boolean excluded;
	private boolean hidden;
	private BitSet selectedBits = new BitSet();
	private String selectedText = "";
	private Accumulator fringeBases = new Accumulator();
	private BitSet cellMask = new BitSet();
	private CustomProperty set;
	private FieldRule location;
	private String percentText;
	private double fringeSum;
	private String fringeText;

	public BudgetEntry()
	{
	}

	public BudgetEntry(String description, int type)
	{
		setDescription(description);
		setType(type);
	}

	public Account getAccount()
	{
		return account;
	}

	public void setAccount(Account account)
	{
		this.account = account;
	}

	public String getField(int field)
	{
		return field < fields.length ? fields[field] : null;
	}

	/**
	 * Sets a field's text. A plain number is its value at once; a formula's value follows at the
	 * next calculation.
	 */
	public void setField(int field, String text)
	{
		fields[field] = text == null ? "" : text.trim();
		Double number = parseNumber(fields[field]);
		if (number != null)
			fieldValues[field] = number;
	}

	public void setFieldText(int field, String text)
	{
		setField(field, text);
	}

	public double getFieldValue(int field)
	{
		return fieldValues[field];
	}

	public void setFieldValue(int field, double value)
	{
		fieldValues[field] = value;
	}

	public double getUnits()
	{
		return fieldValues[FIELD_AMOUNT];
	}

	public String getColumnText(int column)
	{
		switch (column)
		{
			case 0: return getDescription();
			case 1: return fields[FIELD_AMOUNT];
			case 2: return unit == null ? null : unit.toString();
			case 3: return fields[FIELD_X];
			default: return fields[FIELD_RATE];
		}
	}

	/**
	 * Evaluates the fields that hold formulas, keeping the values of plain numbers. The formulas
	 * use the names and worksheets of the budget being worked on, the controller's.
	 */
	public boolean calculate(ComponentGroup grid, FocusTarget view) throws CalcException
	{
		return evaluateFields(false);
	}

	/** Evaluates every field. */
	public boolean calculateFull(ComponentGroup grid, FocusTarget view) throws CalcException
	{
		return evaluateFields(true);
	}

	private boolean evaluateFields(boolean full) throws CalcException
	{
		for (int i = 0; i < fields.length; i++)
		{
			if (full || parseNumber(fields[i]) == null)
				fieldValues[i] = evaluate(i);
		}
		return true;
	}

	/** A blank X counts as 1, any other blank field as 0. */
	private double evaluate(int field) throws CalcException
	{
		String text = fields[field];
		if (text.length() == 0)
			return field == FIELD_X ? 1.0 : 0.0;
		Double number = parseNumber(text);
		if (number != null)
			return number;
		try
		{
			return AppState.getInstance().getActiveController().getBudget().evaluate(text);
		}
		catch (EvaluationException e)
		{
			throw new CalcException("The formula " + text + " in " + getDescription() + " cannot be calculated.", e);
		}
	}

	/** The number a plain numeric text stands for, grouping commas allowed, or null. */
	public static Double parseNumber(String text)
	{
		ParsePosition at = new ParsePosition(0);
		Number number = NumberFormat.getNumberInstance(Locale.US).parse(text.trim(), at);
		return number != null && at.getIndex() == text.trim().length() ? number.doubleValue() : null;
	}

	/**
	 * Sets the amount from the field values in the budget's currency: the row's currency (or the
	 * base currency) converted into the currency the totals are shown in.
	 */
	public void setPeriods(Attribute periodUnit, CurrencyItem start, CurrencyItem end)
	{
		this.periodUnit = periodUnit;
		CurrencyItem from = currency != null ? currency : start;
		CurrencyItem to = endMeasure != null ? endMeasure : end != null ? end : start;
		double rate = (from == null ? 1.0 : from.getRate()) / (to == null ? 1.0 : to.getRate());
		setAmount(fieldValues[FIELD_AMOUNT] * fieldValues[FIELD_X] * fieldValues[FIELD_RATE] * rate);
	}

	public void setEndMeasure(CurrencyItem endMeasure)
	{
		this.endMeasure = endMeasure;
	}

	public CurrencyItem getCurrency()
	{
		return currency;
	}

	public void setCurrency(CurrencyItem currency)
	{
		this.currency = currency;
	}

	/** The row's unit, or the budget's period unit for a row that names none. */
	public Object getAttribute()
	{
		return unit != null ? unit : periodUnit;
	}

	public void setAttribute(Object unit)
	{
		this.unit = unit;
	}

	public double getDisplayAmount()
	{
		return displayAmount;
	}

	public void setDisplayAmount(double displayAmount)
	{
		this.displayAmount = displayAmount;
	}

	public boolean isExcluded()
	{
		return excluded;
	}

	public void setExcluded(boolean excluded)
	{
		this.excluded = excluded;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	/** A sum or total row closes the block of rows that the next fringes apply to. */
	public boolean isSumRow()
	{
		return getType() == 5 || getType() == 201;
	}

	/** The last detail or rollup row before a sum or total row, where the block's fringes apply. */
	public boolean isFringeRow()
	{
		if (getType() != 1 && getType() != 4)
			return false;
		java.util.ArrayList rows = account.getEntries();
		int next = rows.indexOf(this) + 1;
		return next == rows.size() || ((BudgetEntry) rows.get(next)).isSumRow();
	}

	public boolean showsPercent()
	{
		return getType() == 1 || getType() == 4;
	}

	public void setPercentText(String percentText)
	{
		this.percentText = percentText;
	}

	public String getPercentText()
	{
		return percentText;
	}

	public void setFringeSum(double fringeSum)
	{
		this.fringeSum = fringeSum;
	}

	public void setFringeText(String fringeText)
	{
		this.fringeText = fringeText;
	}

	/** Bit i is set when fringe i applies to this row. */
	public BitSet getSelectedBits()
	{
		return selectedBits;
	}

	public boolean isFringeEligible(int bucket)
	{
		return selectedBits.get(bucket);
	}

	/** The labels of the selected fringes, as SelectionUpdater builds them. */
	public String getText()
	{
		return selectedText;
	}

	public void setSelectedText(String selectedText)
	{
		this.selectedText = selectedText;
	}

	public void clearFringes()
	{
		setFringeTotals(new Accumulator());
	}

	public void clearFringeBases()
	{
		fringeBases = new Accumulator();
	}

	public void setFringeAmount(int bucket, double amount)
	{
		if (getFringeTotals() == null)
			clearFringes();
		getFringeTotals().add(bucket, amount - getFringeTotals().get(bucket));
	}

	public void setFringeBase(int bucket, double base)
	{
		fringeBases.add(bucket, base - fringeBases.get(bucket));
	}

	/** Bit i is set when the row belongs to group i. */
	public BitSet getCellMask()
	{
		return cellMask;
	}

	public boolean hasCell(int cell)
	{
		return cellMask.get(cell);
	}

	public boolean hasCells()
	{
		return !cellMask.isEmpty();
	}

	/** The set the row belongs to. */
	public CustomProperty getParent()
	{
		return set;
	}

	public void setParent(CustomProperty set)
	{
		this.set = set;
	}

	/** The location the row belongs to. */
	public FieldRule getCategory()
	{
		return location;
	}

	public void setCategory(FieldRule location)
	{
		this.location = location;
	}

	public Object clone()
	{
		BudgetEntry entry = (BudgetEntry) super.clone();
		entry.selectedBits = (BitSet) selectedBits.clone();
		entry.cellMask = (BitSet) cellMask.clone();
		entry.fields = fields.clone();
		entry.fieldValues = fieldValues.clone();
		return entry;
	}

	/** The text of the Rate field: the formula, or number, the row's amount is figured from. */
	public String getFormula()
	{
		return fields[FIELD_RATE];
	}

	public void setFormula(String formula)
	{
		setField(FIELD_RATE, formula);
	}

	/**
	 * The text of the X field, which takes the row's currency when currencies become globals; a
	 * blank X counts as 1.
	 */
	public String getConvertedFormula()
	{
		return fields[FIELD_X].length() == 0 ? "1" : fields[FIELD_X];
	}

	public void setConvertedFormula(String formula)
	{
		setField(FIELD_X, formula);
	}

	/** The value of the field's text as it stands now; a formula that cannot be calculated keeps the last value. */
	public double computeValue(int field)
	{
		try
		{
			return evaluate(field);
		}
		catch (CalcException e)
		{
			return fieldValues[field];
		}
	}

	/** Sets the value of the Rate field, which the row's amount is figured from. */
	public void setValue(double value)
	{
		fieldValues[FIELD_RATE] = value;
	}
}
