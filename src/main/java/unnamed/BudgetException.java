package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;

public class BudgetException extends RuntimeException
{
	/** True while the program runs with its debug flag, when the details of the failure are printed. */
	public boolean isVerbose()
	{
		return EPBudgeting.DEBUG;
	}
}
