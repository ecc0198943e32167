package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class BudgetFileChooser extends JFileChooser
{
	public void addFilter(String extension, String description)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void addFilter(Object owner, String extension, String description)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void setSingleFilter(boolean single)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void setPreviewVisible(boolean visible)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void setDetailsVisible(boolean visible)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void setListVisible(boolean visible)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void setHiddenVisible(boolean visible)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public void setAcceptor(FileAcceptor acceptor)
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public File getChosenFile()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}

	public JTextField getNameField()
	{
		throw new UnsupportedOperationException("gap: issue 5");
	}
}
