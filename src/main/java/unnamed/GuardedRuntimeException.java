/*
 * An unchecked exception that adds nothing to RuntimeException; the hover listener catches it.
 */
package unnamed;

public class GuardedRuntimeException
    extends RuntimeException
{
}
