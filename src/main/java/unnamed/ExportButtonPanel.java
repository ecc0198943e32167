/*
 * Lays out two buttons right-aligned, Export before Cancel; the getters hand the buttons out so
 * callers can attach their actions.
 */
package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The Export and Cancel buttons of an export dialog.
 */
public class ExportButtonPanel extends JPanel
{
	private final JButton exportButton = new JButton("Export");
	private final JButton cancelButton = new JButton("Cancel");

	public ExportButtonPanel()
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		add(exportButton);
		add(cancelButton);
	}

	public JButton getExportButton()
	{
		return exportButton;
	}

	public JButton getCancelButton()
	{
		return cancelButton;
	}
}
