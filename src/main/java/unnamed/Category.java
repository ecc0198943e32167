package unnamed;

/**
 * A global as the budget keeps it: with the group it is shown in, its place in the list and a
 * one-letter code.
 */
public class Category extends GlobalItem
{
	private String groupId = "0";
	private int index;
	private char code;

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public char getCode()
	{
		return code;
	}

	public void setCode(char code)
	{
		this.code = code;
	}

	public void setId(String id)
	{
		setId(Integer.parseInt(id));
	}
}
