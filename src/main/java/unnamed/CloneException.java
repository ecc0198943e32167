/*
 * An unchecked exception with no message or cause, so throwing methods need not declare it.
 */
package unnamed;

public class CloneException extends RuntimeException
{
}
