package unnamed;

/**
 * The starting rows of a blank budget: one category with one account, the fringes line and the
 * grand total of the top sheet.
 */
public class BudgetInitializer
{
	public static void initialize(BudgetDocument doc)
	{
		BudgetLine line = new BudgetLine("1000", "New Category", 1);
		doc.addRow(line);
		Account account = new Account("1001", "New Account", 1);
		line.addAccount(account);
		account.addEntry(new BudgetEntry("Total", 201));
		line.addAccount(new Account("", "Total", 201));
		doc.addRow(new BudgetLine("", "Total Fringes", 101));
		doc.addRow(new BudgetLine("", "Grand Total", 201));
	}
}
