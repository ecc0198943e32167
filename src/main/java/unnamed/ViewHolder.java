package unnamed;

import java.awt.Frame;

public class ViewHolder
{
	public Frame getOwnerFrame()
	{
		throw new UnsupportedOperationException("gap: issue 8");
	}

	/** The page layout of the active budget window's view; null when the report window is selected. */
	public PageLayout getLayout()
	{
		return PageLayout.getActive();
	}
}
