/*
 * A RuntimeException subclass with no fields, constructors or methods.
 */
package unnamed;

public class NoticeException extends RuntimeException
{
}
