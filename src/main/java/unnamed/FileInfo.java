package unnamed;

import java.util.Date;

/**
 * The facts of a budget's file: where it was read from and when it was changed.
 */
public class FileInfo
{
	private String path;
	private Date modifiedDate;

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

	// Gaps filled by later issues
	public boolean isNamed()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void setSaved(boolean saved)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
