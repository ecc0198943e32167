package unnamed;

/**
 * Makes the default page layouts.
 */
public class TemplateFactory
{
	/** A new default layout, landscape when asked. */
	public static Template create(boolean landscape)
	{
		return new Template(landscape);
	}
}
