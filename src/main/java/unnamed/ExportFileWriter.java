package unnamed;

import java.io.IOException;

public class ExportFileWriter
{
	public void setBuffered(boolean buffered)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setCompressed(boolean compressed)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void write() throws IOException
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public boolean isPending()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void flush() throws IOException
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
