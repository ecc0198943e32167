package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Makes a template from the active budget, and a sub budget from some of its lines.
 */
public class TemplateWizard
{
	/**
	 * Create Sub Budget: the user picks top-sheet lines of the active budget, which open as a new
	 * budget named "Sub Budget n - " after the first of them.
	 */
	public static void start()
	{
		BudgetWindow frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		if (frame == null)
		{
			JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "No budget to make a sub budget from.");
			return;
		}
		List<BudgetLine> lines = new ArrayList<>();
		for (BudgetLine line : (ArrayList<BudgetLine>) frame.getDocument().getRows())
			if (line.getType() == 1)
				lines.add(line);
		JList<String> list = new JList<>(lines.stream().map(l -> l.getName() + " " + l.getDescription()).toArray(String[]::new));
		if (JOptionPane.showConfirmDialog(AppState.getInstance().getMainFrame(), new JScrollPane(list), "Create Sub Budget - choose the lines",
			JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || list.isSelectionEmpty())
			return;
		try
		{
			File copy = File.createTempFile("subbudget", Controller.getTemplateExtension());
			copy.deleteOnExit();
			frame.getDocument().save(copy, false, true);
			BudgetLine first = lines.get(list.getMinSelectionIndex());
			String excerpt = first.getDescription() == null ? first.getName() : first.getDescription();
			BudgetWindow sub = AppState.getInstance().getActiveController().getFileMenu().openOrCreateBudget(copy, false, true, excerpt);
			if (sub == null)
				return;
			int at = 0;
			for (BudgetLine line : new ArrayList<BudgetLine>(sub.getDocument().getRows()))
				if (line.getType() == 1 && !list.isSelectedIndex(at++))
					sub.getDocument().getRows().remove(line);
			sub.getDocument().refreshOnOpen();
		}
		catch (java.io.IOException e)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "Create Sub Budget", "140", "Unable to make the sub budget.");
		}
	}

	/**
	 * Make Template: saves the budget's lines, accounts and tables, without its detail rows, as a
	 * template of the name the user gives in the templates folder.
	 */
	public void make(BudgetWindow frame)
	{
		javax.swing.JFrame owner = AppState.getInstance().getMainFrame();
		if (frame == null)
		{
			JOptionPane.showMessageDialog(owner, "No budget to make a template from.");
			return;
		}
		String name = JOptionPane.showInputDialog(owner, "Template name:", "Make Template", JOptionPane.QUESTION_MESSAGE);
		if (name == null)
			return;
		if (name.trim().length() == 0)
		{
			JOptionPane.showMessageDialog(owner, "The template needs a name.", "Make Template", JOptionPane.WARNING_MESSAGE);
			return;
		}
		File target = new File(Folders.templateDir, name.trim() + Controller.getTemplateExtension());
		if (target.exists() && JOptionPane.showConfirmDialog(owner, target.getName() + " already exists, do you want to replace it?",
			"Make Template", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		try
		{
			frame.getDocument().save(target, true, true);
			WindowState.getInstance().addRecentTemplate(target.getPath());
		}
		catch (java.io.IOException e)
		{
			ErrorLogger.logError(owner, e, "Make Template", "141", "Unable to save the template " + target.getName() + ".");
		}
	}
}
