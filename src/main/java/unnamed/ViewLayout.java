package unnamed;

/**
 * The print setup of the pages, as AppState keeps it.
 */
public interface ViewLayout
{
}
