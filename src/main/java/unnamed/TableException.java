/*
 * Unchecked exception that adds no fields or methods to RuntimeException.
 */
package unnamed;

public class TableException extends RuntimeException
{
}
