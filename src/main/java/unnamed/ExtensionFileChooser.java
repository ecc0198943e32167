package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

public class ExtensionFileChooser extends JFileChooser
{
	public void addExtensionFilter(String extension, String description)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public File getChosenFile()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
