/*
 * An unchecked exception with no message, cause or state beyond its type.
 */
package unnamed;

public class PercentException extends RuntimeException
{
}
