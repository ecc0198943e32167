package unnamed;

/**
 * The starting rows of a blank budget: one category with one account, the fringes line and the
 * grand total of the top sheet.
 */
public class BudgetInitializer
{
	public static void initialize(BudgetDocument doc)
	{
		addCategory(doc, "1000", "New Category", "1001");
		doc.addRow(new BudgetLine("", "Total Fringes", 101));
		doc.addRow(new BudgetLine("", "Grand Total", 201));
	}

	/** Adds a category before the top sheet's totals: its first account, the account's and its own Total rows. */
	static BudgetLine addCategory(BudgetDocument doc, String name, String description, String accountName)
	{
		BudgetLine line = new BudgetLine(name, description, 1);
		doc.addRow(line);
		addAccount(line, accountName, "New Account");
		line.addAccount(new Account("", "Total", 201));
		return line;
	}

	/** Adds an account before the line's totals, with its Total row. */
	static Account addAccount(BudgetLine line, String name, String description)
	{
		Account account = new Account(name, description, 1);
		line.addAccount(account);
		account.addEntry(new BudgetEntry("Total", 201));
		return account;
	}
}
