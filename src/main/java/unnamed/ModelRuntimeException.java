/*
 * An unchecked exception declaring no members of its own.
 */
package unnamed;

public class ModelRuntimeException extends RuntimeException
{
}
