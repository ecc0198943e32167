/*
 * An unchecked exception that has no message, cause or fields of its own.
 */
package unnamed;

public class StringException extends RuntimeException
{
}
