package unnamed;

import java.util.Date;

/**
 * The author, title and date of change of a budget, as its file info keeps them. A clone holds
 * its own copy, which setMetadata gives to another budget.
 */
public class DocumentMetadata
{
	private FileInfo info;

	public DocumentMetadata(FileInfo info)
	{
		this.info = info;
	}

	FileInfo getInfo()
	{
		return info;
	}

	public void setAuthor(String author)
	{
		info.setAuthor(author);
	}

	public void setModifiedDate(Date date)
	{
		info.setModifiedDate(date);
	}

	public Object clone()
	{
		FileInfo copy = new FileInfo();
		copy.setAuthor(info.getAuthor());
		copy.setTitle(info.getTitle());
		copy.setModifiedDate(info.getModifiedDate());
		return new DocumentMetadata(copy);
	}
}
