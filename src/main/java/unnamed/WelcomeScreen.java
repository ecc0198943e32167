package unnamed;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * The window shown at start while the Welcome Screen setting is on: it offers a new budget from a
 * template, a blank budget, or a budget file to open.
 */
public class WelcomeScreen extends JDialog
{
	public WelcomeScreen()
	{
		super(AppState.getInstance().getMainFrame(), "Welcome", false);
		FileMenu menu = AppState.getInstance().getActiveController().getFileMenu();
		JPanel panel = new JPanel(new GridLayout(0, 1, 6, 6));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(button("New Budget...", menu.getNewBudgetItem()));
		panel.add(button("Create Blank Budget", menu.getBlankBudgetItem()));
		panel.add(button("Open File...", menu.getOpenFileItem()));
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(getOwner());
	}

	private JButton button(String text, JMenuItem item)
	{
		JButton button = new JButton(text);
		button.addActionListener(e -> {
			dispose();
			item.doClick();
		});
		return button;
	}
}
