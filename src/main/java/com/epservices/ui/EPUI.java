package com.epservices.ui;

import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class EPUI
{
	/** Places the window in the middle of its owner, or of the screen. */
	public static void center(Window window)
	{
		window.setLocationRelativeTo(window.getOwner());
	}

	/**
	 * The program's image of that path under icons/, such as "common/refresh16.png"; a blank 16 x 16
	 * image when the program has none of that name.
	 */
	public static Image getImage(String path)
	{
		URL url = EPUI.class.getResource("/icons/" + path);
		return url == null ? new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB) : new ImageIcon(url).getImage();
	}

	public static javax.swing.border.Border createTitledBorder(String title)
	{
		return javax.swing.BorderFactory.createTitledBorder(title);
	}
}
