package unnamed;

public class DocumentRegistry
{
	public DocumentEntry getDocument()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
