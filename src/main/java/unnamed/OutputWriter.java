package unnamed;

import java.io.PrintWriter;

/**
 * The program's log of what it does, written to the standard output.
 */
public class OutputWriter extends PrintWriter
{
	private static OutputWriter instance;

	private OutputWriter()
	{
		super(System.out, true);
	}

	public static synchronized OutputWriter getInstance()
	{
		if (instance == null)
			instance = new OutputWriter();
		return instance;
	}
}
