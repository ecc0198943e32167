package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.zip.GZIPOutputStream;

/**
 * The log of the exports, kept in the exports folder: each export adds a line naming the budget
 * and the time. A buffered writer keeps the line until it is flushed; a compressed one writes the
 * log as gzip.
 */
public class ExportFileWriter
{
	private boolean buffered = true;
	private boolean compressed;
	private final StringBuilder pending = new StringBuilder();

	public void setBuffered(boolean buffered)
	{
		this.buffered = buffered;
	}

	public void setCompressed(boolean compressed)
	{
		this.compressed = compressed;
	}

	/** Adds the line of the export of the active budget; an unbuffered writer writes it at once. */
	public void write() throws IOException
	{
		BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
		pending.append(new Date()).append("\tExport of ").append(doc == null ? "no budget" : doc.getName()).append(System.lineSeparator());
		if (!buffered)
			flush();
	}

	/** True while a line is kept that is not in the log yet. */
	public boolean isPending()
	{
		return pending.length() > 0;
	}

	public void flush() throws IOException
	{
		File log = new File(Folders.exportDir, compressed ? "export.log.gz" : "export.log");
		log.getParentFile().mkdirs();
		try (OutputStream out = compressed ? new GZIPOutputStream(new FileOutputStream(log, true)) : new FileOutputStream(log, true))
		{
			out.write(pending.toString().getBytes(StandardCharsets.UTF_8));
		}
		pending.setLength(0);
	}
}
