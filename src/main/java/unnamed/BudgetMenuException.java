/*
 * An unchecked exception with no message, fields or constructors of its own.
 */
package unnamed;

public class BudgetMenuException extends RuntimeException
{
}
