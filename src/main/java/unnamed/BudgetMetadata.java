package unnamed;

// gap: issue 6
public class BudgetMetadata extends DocumentMetadata
{
}
