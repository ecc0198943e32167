/*
 * An unchecked exception that adds no fields or message of its own.
 */
package unnamed;

public class LabelException extends RuntimeException
{
}
