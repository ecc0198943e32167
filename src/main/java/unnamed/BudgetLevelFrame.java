package unnamed;

// gap: issue 4
public class BudgetLevelFrame extends BudgetFrame
{
}
