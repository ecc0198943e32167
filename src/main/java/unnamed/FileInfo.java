package unnamed;

import java.util.Date;

/**
 * The facts of a budget's file: where it is, when it was changed, whether the user has given it a
 * name of its own, and the title and author the user gives it in Budget Info.
 */
public class FileInfo
{
	private String path;
	private Date modifiedDate;
	private boolean saved;
	private String title;
	private String author;

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public Date getModifiedDate()
	{
		return modifiedDate;
	}

	public void setModifiedDate(Date modifiedDate)
	{
		this.modifiedDate = modifiedDate;
	}

	/** True once the budget has a file of its own: saved under a name, or opened from its file. */
	public boolean isNamed()
	{
		return saved;
	}

	public void setSaved(boolean saved)
	{
		this.saved = saved;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}
}
