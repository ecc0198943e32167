package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

public class ExportFileChooser extends JFileChooser
{
	public void addFileFilter(String extension, String description)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public File getChosenFile()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
