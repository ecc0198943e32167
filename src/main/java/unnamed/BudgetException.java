package unnamed;

public class BudgetException extends RuntimeException
{
}
