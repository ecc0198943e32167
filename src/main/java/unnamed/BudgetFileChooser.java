package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The chooser of budget files, with a filter for each kind of file the program reads.
 */
public class BudgetFileChooser extends JFileChooser
{
	private FileAcceptor acceptor;

	/** Adds a filter of the extension (".mbd"), which becomes the chosen one. */
	public void addFilter(String extension, String description)
	{
		FileFilter filter = new FileNameExtensionFilter(description + " (*" + extension + ")", extension.substring(1));
		addChoosableFileFilter(filter);
		setFileFilter(filter);
	}

	public void addFilter(Object owner, String extension, String description)
	{
		addFilter(extension, description);
	}

	/** With a single filter, the chooser offers only the filters added, not all files. */
	public void setSingleFilter(boolean single)
	{
		setAcceptAllFileFilterUsed(!single);
	}

	public void setPreviewVisible(boolean visible)
	{
		if (!visible)
			setAccessory(null);
	}

	/** Shows the files with their details. */
	public void setDetailsVisible(boolean visible)
	{
		if (visible)
			view("viewTypeDetails");
	}

	/** Shows the files as a plain list. */
	public void setListVisible(boolean visible)
	{
		if (visible)
			view("viewTypeList");
	}

	private void view(String name)
	{
		Action action = getActionMap().get(name);
		if (action != null)
			action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, name));
	}

	public void setHiddenVisible(boolean visible)
	{
		setFileHidingEnabled(!visible);
	}

	/** The acceptor decides whether the chosen file may be approved. */
	public void setAcceptor(FileAcceptor acceptor)
	{
		this.acceptor = acceptor;
	}

	public void approveSelection()
	{
		if (acceptor == null || acceptor.accept(this))
			super.approveSelection();
	}

	/** The file chosen, with the extension of the chosen filter when its name has none. */
	public File getChosenFile()
	{
		File file = getSelectedFile();
		FileFilter filter = getFileFilter();
		if (file != null && file.getName().indexOf('.') < 0 && filter instanceof FileNameExtensionFilter)
			file = new File(file.getPath() + "." + ((FileNameExtensionFilter) filter).getExtensions()[0]);
		return file;
	}

	/** The field the file's name is typed in. */
	public JTextField getNameField()
	{
		return findField(this);
	}

	private static JTextField findField(Container container)
	{
		for (Component c : container.getComponents())
		{
			if (c instanceof JTextField)
				return (JTextField) c;
			if (c instanceof Container && findField((Container) c) != null)
				return findField((Container) c);
		}
		return null;
	}
}
