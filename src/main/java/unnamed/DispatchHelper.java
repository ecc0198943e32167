package unnamed;

public class DispatchHelper {

	private DispatchHelper() {
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static unnamed.DispatchHelper getInstance() {
		if(instance == null)
			instance = new unnamed.DispatchHelper();
		return instance;
	}

	/**
	 * Routes the row by its concrete type and does nothing when the distributor is null. A
	 * BudgetLine always reaches the distributor. An Account reaches it only when not already
	 * handled. Any other row is cast to BudgetEntry and reaches it only when it is neither handled
	 * nor hidden.
	 */
	public void dispatch(unnamed.BudgetRow budgetRow, unnamed.Distributor distributor)  {
		try
		{
			if(distributor != null)
				if(budgetRow instanceof unnamed.BudgetLine)
					dispatchDirect((unnamed.BudgetLine)budgetRow, distributor);
				else
				if(budgetRow instanceof unnamed.Account)
					dispatchIfNotHandled((unnamed.Account)budgetRow, distributor);
				else
					dispatchIfVisible((unnamed.BudgetEntry)budgetRow, distributor);
		}
		catch(unnamed.DispatchException e) { }
	}

	private final void dispatchDirect(unnamed.BudgetLine budgetLine, unnamed.Distributor distributor)  {
		try
		{
			distributor.attach(budgetLine);
		}
		catch(unnamed.DispatchException e) { }
	}

	private final void dispatchIfNotHandled(unnamed.Account account, unnamed.Distributor distributor)  {
		if(!isHandledBy(account, distributor))
			distributor.attach(account);
	}

	private final void dispatchIfVisible(unnamed.BudgetEntry budgetEntry, unnamed.Distributor distributor)  {
		if(!isHandledBy(budgetEntry, distributor) && !budgetEntry.isHidden())
			distributor.attach(budgetEntry);
	}

	public void broadcast(unnamed.BudgetEntry budgetEntry, unnamed.ItemList productList, unnamed.Context context)  {
		if(productList != null)
			for(int i = 0; i < productList.size(); i++)
			{
				unnamed.Distributor distributor = (unnamed.Distributor)productList.get(i);
				if(distributor != null && distributor.getOwner() != null && distributor.isInterestedIn(context.getTarget()))
					distributor.update(context);
			}

	}

	/**
	 * Only a ContainerAccount distributor can report a row as handled. For an Account it checks
	 * the parent. For an entry it checks the entry's account, then recurses on that account, which
	 * checks the account's parent. Any other distributor gets false.
	 */
	private final boolean isHandledBy(unnamed.BudgetRow budgetRow, unnamed.Distributor distributor)  {
		try
		{
			if(distributor instanceof unnamed.ContainerAccount)
				if(budgetRow instanceof unnamed.Account)
					return distributor.contains(((unnamed.Account)budgetRow).getParent());
				else
				if(budgetRow instanceof unnamed.BudgetEntry)
				{
					unnamed.Account account = ((unnamed.BudgetEntry)budgetRow).getAccount();
					if(distributor.contains(account))
						return true;
					else
						return isHandledBy(account, distributor);
				}
			return false;
		}
		catch(unnamed.DispatchException e)
		{
			return false;
		}
	}

	private static unnamed.DispatchHelper instance = null;
}
