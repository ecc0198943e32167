/*
 * An unchecked runtime exception that carries no message or data.
 */
package unnamed;

public class FieldException extends RuntimeException
{
}
