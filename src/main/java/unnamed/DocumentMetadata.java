package unnamed;

import java.util.Date;

public class DocumentMetadata
{
	public void setAuthor(String author)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setModifiedDate(Date date)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object clone()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
