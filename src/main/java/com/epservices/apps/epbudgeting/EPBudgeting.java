package com.epservices.apps.epbudgeting;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.JFrame;

/**
 * The program's main window.
 */
public class EPBudgeting extends JFrame
{
	/** Prints what the program does as it runs. */
	public static boolean DEBUG = Boolean.getBoolean("epbudgeting.debug");

	public static void setCursor(Component component, Cursor cursor)
	{
		component.setCursor(cursor);
	}
}
