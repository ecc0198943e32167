/*
 * Builds the main window's toolbar, whose four file buttons and info button look up an item of the
 * active controller's File menu at click time and click it, so they run whatever that item does.
 * Because the lookup happens on each click, the item belongs to whichever controller is active
 * then. The recalculate button instead commits the active budget window's edits and then runs a
 * full recalculation. setLargeIcons swaps each named icon between its 16 and 24 files by editing
 * the icon's path.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The main window's toolbar: the File menu's most used items, Budget Info and Recalculate.
 */
public class ToolBar extends JToolBar
{
	/** Opens the active budget's information. */
	public final JButton infoButton = new JButton();
	private final RecalculateButton recalculateButton = new RecalculateButton();

	public ToolBar()
	{
		setFloatable(false);
		add(menuButton("New Budget", "common/new16.png", menu -> menu.getNewBudgetItem()));
		add(menuButton("Create Blank Budget", "common/blank16.png", menu -> menu.getBlankBudgetItem()));
		add(menuButton("Open File", "common/open16.png", menu -> menu.getOpenFileItem()));
		add(menuButton("Save", "common/save16.png", menu -> menu.getSaveItem()));
		addSeparator();
		infoButton.setToolTipText("Budget Info");
		infoButton.setIcon(IconLoader.getInstance().load("common/info16.png"));
		infoButton.addActionListener(e -> menuItem(menu -> menu.budgetInfoItem).doClick());
		add(infoButton);
		recalculateButton.addActionListener(this::recalculate);
		add(recalculateButton);
	}

	private JButton menuButton(String tip, String icon, java.util.function.Function<FileMenu, AbstractButton> item)
	{
		JButton button = new JButton(IconLoader.getInstance().load(icon));
		button.setToolTipText(tip);
		button.addActionListener(e -> menuItem(item).doClick());
		return button;
	}

	private static AbstractButton menuItem(java.util.function.Function<FileMenu, AbstractButton> item)
	{
		return item.apply(AppState.getInstance().getActiveController().getFileMenu());
	}

	/** Recalculates the active budget completely. */
	private void recalculate(ActionEvent e)
	{
		BudgetWindow frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		// With no active budget window, a click on Recalculate does nothing.
		if (frame == null)
			return;
		// Edits are committed before the recalculation runs.
		frame.commitEdits();
		BudgetCalculator.recalculateBudget(true);
	}

	/** Shows the buttons' large (24) or small (16) icons. */
	public void setLargeIcons(boolean large)
	{
		for (java.awt.Component c : getComponents())
			if (c instanceof AbstractButton && ((AbstractButton) c).getIcon() instanceof IconLoader.NamedIcon)
			{
				AbstractButton button = (AbstractButton) c;
				String path = ((IconLoader.NamedIcon) button.getIcon()).getPath();
				// For example, common/new16.png becomes common/new24.png when large; a path
				// without either size stays unchanged.
				button.setIcon(IconLoader.getInstance().load(large ? path.replace("16.png", "24.png") : path.replace("24.png", "16.png")));
			}
	}
}
