package unnamed;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The OK and Cancel buttons at the foot of a dialog.
 */
public class OkCancelPanel extends JPanel
{
	protected JButton okButton = new JButton("OK");
	protected JButton cancelButton = new JButton("Cancel");

	public OkCancelPanel()
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		add(okButton);
		add(cancelButton);
	}

	public JButton getOkButton()
	{
		return okButton;
	}

	public JButton getCancelButton()
	{
		return cancelButton;
	}
}
