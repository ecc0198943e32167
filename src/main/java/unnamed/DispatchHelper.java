/*
 * Routes a budget row to a Distributor, choosing by row type whether to attach it unconditionally,
 * only if it is not already covered, or only if it is also visible. Separately, it pushes a
 * Context update to each interested distributor in a list. Coverage is decided by isHandledBy,
 * which applies only to ContainerAccount distributors.
 */
package unnamed;

public class DispatchHelper {

	private DispatchHelper() {
	}

	public static DispatchHelper getInstance() {
		if(instance == null)
			instance = new DispatchHelper();
		return instance;
	}

	public void dispatch(BudgetRow budgetRow, Distributor distributor)  {
		try
		{
			// A null distributor makes the call do nothing; rows other than BudgetLine or Account
			// are treated as BudgetEntry.
			if(distributor != null)
				if(budgetRow instanceof BudgetLine)
					dispatchDirect((BudgetLine)budgetRow, distributor);
				else
				if(budgetRow instanceof Account)
					dispatchIfNotHandled((Account)budgetRow, distributor);
				else
					dispatchIfVisible((BudgetEntry)budgetRow, distributor);
		}
		catch(DispatchException e) { }
	}

	private final void dispatchDirect(BudgetLine budgetLine, Distributor distributor)  {
		try
		{
			distributor.attach(budgetLine);
		}
		catch(DispatchException e) { }
	}

	private final void dispatchIfNotHandled(Account account, Distributor distributor)  {
		if(!isHandledBy(account, distributor))
			distributor.attach(account);
	}

	private final void dispatchIfVisible(BudgetEntry budgetEntry, Distributor distributor)  {
		if(!isHandledBy(budgetEntry, distributor) && !budgetEntry.isHidden())
			distributor.attach(budgetEntry);
	}

	public void broadcast(BudgetEntry budgetEntry, ItemList distributors, Context context)  {
		if(distributors != null)
			for(int i = 0; i < distributors.size(); i++)
			{
				Distributor distributor = (Distributor)distributors.get(i);
				// Skips null distributors and those with no owner before asking isInterestedIn, so
				// context is read only once a distributor passes both checks.
				if(distributor != null && distributor.getOwner() != null && distributor.isInterestedIn(context.getTarget()))
					distributor.update(context);
			}

	}

	private final boolean isHandledBy(BudgetRow budgetRow, Distributor distributor)  {
		try
		{
			// An Account counts as handled when the distributor contains its parent. A BudgetEntry
			// counts as handled when the distributor contains the entry's account or that
			// account's parent. Other distributors never count as handling anything here.
			if(distributor instanceof ContainerAccount)
				if(budgetRow instanceof Account)
					return distributor.contains(((Account)budgetRow).getParent());
				else
				if(budgetRow instanceof BudgetEntry)
				{
					Account account = ((BudgetEntry)budgetRow).getAccount();
					if(distributor.contains(account))
						return true;
					else
						return isHandledBy(account, distributor);
				}
			return false;
		}
		catch(DispatchException e)
		{
			return false;
		}
	}

	private static DispatchHelper instance = null;
}
