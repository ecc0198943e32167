package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the tab-delimited budget text that the Tab Delimited export writes into a new budget
 * built on a template: each detail row goes into the account and line of its numbers, made when
 * the template has none of them.
 */
public class BudgetImporter
{
	private final File source;
	private final File target;
	private BudgetDocument doc;

	/** Imports the text file source into a budget made from the template target. */
	public BudgetImporter(File source, File target)
	{
		this.source = source;
		this.target = target;
	}

	/** The window of the new budget, which run fills. */
	public BudgetWindow createFrame()
	{
		BudgetWindow frame = new BudgetWindow(source.getName());
		doc = frame.getDocument();
		return frame;
	}

	/**
	 * Reads the template, then the detail rows, and calculates the budget. A file that cannot be
	 * read, or holds no detail rows, is reported and leaves the budget unsuccessful.
	 */
	public void run()
	{
		try
		{
			doc.loadFrom(target);
			if (doc.getLoadState() != 0)
				throw new java.io.IOException("The template " + target.getName() + " is not complete.");
			int count = 0;
			for (String text : Files.readAllLines(source.toPath(), StandardCharsets.UTF_8))
			{
				List<String> cells = split(text);
				if (cells.size() < 11 || cells.get(0).equals("Line") || cells.get(0).isEmpty() && cells.get(2).isEmpty())
					continue;
				account(cells).addEntry(entry(cells));
				count++;
			}
			if (count == 0)
				throw new java.io.IOException(source.getName() + " holds no budget rows to import.");
			doc.rebuildIndex();
			AppState.getInstance().getCalculator().calculateBudgetFor(true, doc);
			doc.setSuccessful(true);
		}
		catch (Exception e)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "Import", "120", e.getMessage() != null ? e.getMessage()
				: "Unable to import " + source.getName() + ".");
			doc.setSuccessful(false);
		}
	}

	/** The account of the row's line and account numbers, made when the budget has none. */
	private Account account(List<String> cells)
	{
		BudgetLine line = null;
		for (BudgetLine row : (ArrayList<BudgetLine>) doc.getRows())
			if (row.getType() == 1 && row.getName().equals(cells.get(0)))
				line = row;
		if (line == null)
		{
			line = new BudgetLine(cells.get(0), cells.get(1), 1);
			line.addAccount(new Account("", "Total", 201));
			doc.addRow(line);
		}
		for (Account account : (ArrayList<Account>) line.getAccounts())
			if (account.getType() == 1 && account.getName().equals(cells.get(2)))
				return account;
		return BudgetInitializer.addAccount(line, cells.get(2), cells.get(3));
	}

	/** The detail row: description, fields, unit, currency and fringes by name, with the fringes' labels. */
	private BudgetEntry entry(List<String> cells)
	{
		BudgetEntry entry = new BudgetEntry(cells.get(4), 1);
		entry.setField(BudgetEntry.FIELD_AMOUNT, cells.get(5));
		entry.setField(BudgetEntry.FIELD_X, cells.get(7));
		entry.setField(BudgetEntry.FIELD_RATE, cells.get(8));
		if (!cells.get(6).isEmpty())
			entry.setAttribute(doc.findAttribute(cells.get(6)) != null ? doc.findAttribute(cells.get(6)) : cells.get(6));
		if (!cells.get(9).isEmpty())
			entry.setCurrency(doc.findCurrency(cells.get(9)));
		for (String name : cells.get(10).split("; "))
		{
			FringeRecord fringe = doc.findFringe(name);
			if (fringe != null)
				entry.getSelectedBits().set(fringe.getBitNo());
		}
		new SelectionUpdater(doc).refreshSelection(entry, true);
		return entry;
	}

	/** The cells of a tab-delimited row. */
	private static List<String> split(String text)
	{
		List<String> cells = new ArrayList<>();
		for (String cell : text.split("\t", -1))
			cells.add(cell.trim());
		return cells;
	}
}
