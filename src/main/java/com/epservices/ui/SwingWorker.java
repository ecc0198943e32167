package com.epservices.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * Work done off the event thread: construct() runs on a thread of its own, then finished() on the
 * event thread. get() waits for the result.
 */
public abstract class SwingWorker
{
	private Object value;
	private Throwable failure;
	private final Thread thread;

	public SwingWorker()
	{
		thread = new Thread(() -> {
			try
			{
				value = construct();
			}
			catch (Throwable t)
			{
				failure = t;
			}
			finally
			{
				SwingUtilities.invokeLater(this::finished);
			}
		});
	}

	/** The work, done on the worker's own thread. */
	public abstract Object construct() throws Exception;

	/** Called on the event thread once construct has returned or failed. */
	public void finished()
	{
	}

	public void start()
	{
		thread.start();
	}

	/** Waits for construct and returns its value, or throws what it threw. */
	public Object get() throws InterruptedException, InvocationTargetException
	{
		thread.join();
		if (failure != null)
			throw new InvocationTargetException(failure);
		return value;
	}
}
