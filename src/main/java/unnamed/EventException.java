/*
 * A runtime exception with no message or fields of its own.
 */
package unnamed;

public class EventException extends RuntimeException
{
}
