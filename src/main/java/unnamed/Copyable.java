package unnamed;

/**
 * An entry that can be copied from one budget model into another.
 */
public interface Copyable
{
	Copyable copy(BudgetModel originalModel, BudgetModel newModel) throws CopyException;
}
