package unnamed;

/**
 * How a header lays out the sheet it shows; a header given none lays it out its own way.
 */
public class ViewOptions
{
}
