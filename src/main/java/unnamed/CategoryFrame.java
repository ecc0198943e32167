package unnamed;

// gap: issue 4
public class CategoryFrame extends BudgetFrame
{
}
