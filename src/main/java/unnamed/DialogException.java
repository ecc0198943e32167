/*
 * An unchecked exception that has no message, cause or fields.
 */
package unnamed;

public class DialogException extends RuntimeException
{
}
