package unnamed;

import inetsoft.report.lens.DefaultTableLens;

import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JTable;

/**
 * Makes the texts of printed pages: the tables of the reports and of a budget view, held in the
 * report library's table lens. Row 0 of each table is its header.
 */
public class TextFactory
{
	/** The report library's thin line border. */
	static final int THIN_LINE = 4097;

	/** A font given to one element of a report. */
	public class FontSpec
	{
		private final String elementId;
		private final Font font;

		public FontSpec(String elementId, String fontName, int size, int style)
		{
			this(elementId, new Font(fontName, style, size));
		}

		public FontSpec(String elementId, Font font)
		{
			this.elementId = elementId;
			this.font = font;
		}

		public String getElementId()
		{
			return elementId;
		}

		public Font getFont()
		{
			return font;
		}
	}

	private static String amount(double value)
	{
		return NumberFormatter.format(value);
	}

	/**
	 * The details report: each line of the top sheet, each of its accounts with their detail rows
	 * (amount, units, X, rate and total) and totals, then the top sheet's totals.
	 */
	public DefaultTableLens createDetails(BudgetDocument doc)
	{
		ArrayList<Object[]> rows = new ArrayList<>();
		ArrayList<Integer> bold = new ArrayList<>();
		rows.add(new Object[] { CaptionsDialog.getCaption(0, 1), CaptionsDialog.getCaption(1, 4), CaptionsDialog.getCaption(1, 5),
			CaptionsDialog.getCaption(1, 6), CaptionsDialog.getCaption(1, 7), CaptionsDialog.getCaption(1, 8), CaptionsDialog.getCaption(1, 10) });
		for (Object lineRow : doc.getRows())
		{
			BudgetLine line = (BudgetLine) lineRow;
			bold.add(rows.size());
			rows.add(new Object[] { line.getName(), line.getDescription(), null, null, null, null, amount(line.getAmount()) });
			if (line.getType() != 1)
				continue;
			for (Object accountRow : line.getAccounts())
			{
				Account account = (Account) accountRow;
				if (account.getType() != 1)
				{
					bold.add(rows.size());
					rows.add(new Object[] { line.getName(), account.getDescription(), null, null, null, null, amount(account.getAmount()) });
					continue;
				}
				rows.add(new Object[] { account.getName(), account.getDescription(), null, null, null, null, amount(account.getAmount()) });
				for (Object entryRow : account.getEntries())
				{
					BudgetEntry entry = (BudgetEntry) entryRow;
					if (entry.getType() == 1)
						rows.add(new Object[] { null, entry.getDescription(), amount(entry.getFieldValue(BudgetEntry.FIELD_AMOUNT)), entry.getColumnText(2),
							amount(entry.getFieldValue(BudgetEntry.FIELD_X)), amount(entry.getFieldValue(BudgetEntry.FIELD_RATE)), amount(entry.getAmount()) });
					else
						rows.add(new Object[] { account.getName(), entry.getDescription(), null, null, null, null, amount(entry.getAmount()) });
				}
			}
		}
		return table(rows, bold, new int[] { 1, 1, 4, 1, 4, 4, 4 });
	}

	/**
	 * The original/variance report: each line, account and detail row with its original amount, its
	 * current amount and the variance between them.
	 */
	public DefaultTableLens createVariance(BudgetDocument doc)
	{
		ArrayList<Object[]> rows = new ArrayList<>();
		ArrayList<Integer> bold = new ArrayList<>();
		rows.add(new Object[] { CaptionsDialog.getCaption(0, 1), CaptionsDialog.getCaption(0, 2), CaptionsDialog.getCaption(0, 5),
			CaptionsDialog.getCaption(0, 4), CaptionsDialog.getCaption(0, 7) });
		for (Object lineRow : doc.getRows())
		{
			BudgetLine line = (BudgetLine) lineRow;
			bold.add(rows.size());
			rows.add(varianceRow(line.getName(), line));
			if (line.getType() != 1)
				continue;
			for (Object accountRow : line.getAccounts())
			{
				Account account = (Account) accountRow;
				if (account.getType() != 1)
					bold.add(rows.size());
				rows.add(varianceRow(account.getType() == 1 ? account.getName() : line.getName(), account));
				if (account.getType() == 1)
					for (Object entryRow : account.getEntries())
						rows.add(varianceRow(((BudgetEntry) entryRow).getType() == 1 ? null : account.getName(), (BudgetRow) entryRow));
			}
		}
		return table(rows, bold, new int[] { 1, 1, 4, 4, 4 });
	}

	/**
	 * The calculator keeps the variance of lines and accounts; that of a detail row is its amount
	 * less its original amount.
	 */
	private static Object[] varianceRow(String number, BudgetRow row)
	{
		double variance = row instanceof BudgetEntry ? row.getAmount() - row.getOriginalAmount() : row.getVariance();
		return new Object[] { number, row.getDescription(), amount(row.getOriginalAmount()), amount(row.getAmount()), amount(variance) };
	}

	/** The table of a view as the screen shows it, under the view's column names. */
	public DefaultTableLens createView(JTable view)
	{
		ArrayList<Object[]> rows = new ArrayList<>();
		int[] align = new int[view.getColumnCount()];
		Object[] header = new Object[view.getColumnCount()];
		for (int col = 0; col < header.length; col++)
		{
			header[col] = view.getColumnName(col);
			align[col] = 1;
		}
		rows.add(header);
		for (int row = 0; row < view.getRowCount(); row++)
		{
			Object[] cells = new Object[header.length];
			for (int col = 0; col < header.length; col++)
			{
				Object value = view.getValueAt(row, col);
				if (value instanceof Double)
				{
					value = amount((Double) value);
					align[col] = 4;
				}
				cells[col] = value;
			}
			rows.add(cells);
		}
		return table(rows, new ArrayList<>(), align);
	}

	/** A table of the rows, its header and the given rows in the budget font, lines around the header. */
	private static DefaultTableLens table(ArrayList<Object[]> rows, ArrayList<Integer> bold, int[] align)
	{
		DefaultTableLens table = new DefaultTableLens();
		Font font = AppState.getInstance().getBudgetFont();
		table.setRowFont(0, font);
		for (int row : bold)
			table.setRowFont(row, font);
		table.setData(rows.toArray(new Object[0][]));
		table.setRowBorder(-1, THIN_LINE);
		table.setRowBorder(0, THIN_LINE);
		for (int col = 0; col < align.length; col++)
			table.setColAlignment(col, align[col]);
		table.setRowAlignment(0, 2);
		return table;
	}
}
