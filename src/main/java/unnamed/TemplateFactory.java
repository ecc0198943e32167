package unnamed;

public class TemplateFactory
{
	public static Template create(boolean flag)
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
