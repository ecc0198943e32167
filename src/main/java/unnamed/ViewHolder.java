package unnamed;

import java.awt.Frame;

public class ViewHolder
{
	public Frame getOwnerFrame()
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	public PageLayout getLayout()
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
