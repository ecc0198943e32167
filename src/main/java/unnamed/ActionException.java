/*
 * Unchecked exception that declares no fields, constructors or methods.
 */
package unnamed;

public class ActionException extends RuntimeException
{
}
