package com.epservices.ui;

import java.awt.Window;

public class EPUI
{
	/** Places the window in the middle of its owner, or of the screen. */
	public static void center(Window window)
	{
		window.setLocationRelativeTo(window.getOwner());
	}

	// Gaps filled by later issues
	public static javax.swing.border.Border createTitledBorder(String title)
	{
		return javax.swing.BorderFactory.createTitledBorder(title);
	}
}
