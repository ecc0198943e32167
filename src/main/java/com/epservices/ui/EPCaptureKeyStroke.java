package com.epservices.ui;

import java.awt.AWTEvent;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.RootPaneContainer;

/**
 * A key that a window or component catches wherever the focus is inside it: made for the
 * container, it calls captureKeyStroke with the key event each time the key is pressed.
 */
public class EPCaptureKeyStroke
{
	private final KeyStroke keyStroke;
	private final Object name = new Object();

	public EPCaptureKeyStroke(Container container, int keyCode)
	{
		this(container, keyCode, 0);
	}

	public EPCaptureKeyStroke(Container container, int keyCode, int modifiers)
	{
		keyStroke = KeyStroke.getKeyStroke(keyCode, modifiers);
		JComponent component = target(container);
		if (component == null)
			return;
		component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, name);
		component.getActionMap().put(name, new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				AWTEvent event = EventQueue.getCurrentEvent();
				if (event instanceof KeyEvent)
					captureKeyStroke((KeyEvent) event);
			}
		});
	}

	/** The key was pressed; does nothing unless overridden. */
	public void captureKeyStroke(KeyEvent e)
	{
	}

	/** Stops the container from catching the key. */
	public void unregister(Container container)
	{
		JComponent component = target(container);
		if (component == null)
			return;
		component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(keyStroke);
		component.getActionMap().remove(name);
	}

	/** The component whose key map serves the container: a window's root pane, or itself. */
	private static JComponent target(Container container)
	{
		if (container instanceof RootPaneContainer)
			return ((RootPaneContainer) container).getRootPane();
		return container instanceof JComponent ? (JComponent) container : null;
	}
}
