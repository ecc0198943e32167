package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Two open budgets side by side: each top-sheet line of either, matched by account number, with
 * its total in both and the difference, and the grand totals.
 */
public class BudgetComparisonDialog extends JDialog
{
	private final JComboBox<BudgetDocument> first = new JComboBox<>();
	private final JComboBox<BudgetDocument> second = new JComboBox<>();
	private final DefaultTableModel model = new DefaultTableModel(new String[] { "Acct #", "Title", "First", "Second", "Difference" }, 0);

	public BudgetComparisonDialog(JFrame owner)
	{
		super(owner, "Budget Comparison", false);
		for (BudgetDocument doc : AppState.getInstance().getActiveController().getScreen().getDocuments().values())
		{
			first.addItem(doc);
			second.addItem(doc);
		}
		if (second.getItemCount() > 1)
			second.setSelectedIndex(1);
		javax.swing.ListCellRenderer<? super BudgetDocument> names = (list, doc, index, selected, focus) ->
			new javax.swing.JLabel(doc == null ? "" : doc.getName());
		first.setRenderer(names);
		second.setRenderer(names);
		first.addActionListener(e -> compare());
		second.addActionListener(e -> compare());
		JPanel choice = new JPanel();
		choice.add(first);
		choice.add(second);
		getContentPane().add(choice, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
		compare();
	}

	/** Fills the table with the lines of the two budgets chosen. */
	private void compare()
	{
		model.setRowCount(0);
		BudgetDocument a = (BudgetDocument) first.getSelectedItem();
		BudgetDocument b = (BudgetDocument) second.getSelectedItem();
		if (a == null || b == null)
			return;
		LinkedHashMap<String, BudgetLine[]> lines = new LinkedHashMap<>();
		collect(lines, a, 0);
		collect(lines, b, 1);
		for (BudgetLine[] pair : lines.values())
		{
			BudgetLine line = pair[0] != null ? pair[0] : pair[1];
			add(line.getType() == 1 ? line.getName() : "", line.getDescription(), pair[0], pair[1]);
		}
	}

	private static void collect(LinkedHashMap<String, BudgetLine[]> lines, BudgetDocument doc, int side)
	{
		for (BudgetLine line : (ArrayList<BudgetLine>) doc.getRows())
			if (line.getType() == 1 || line.getType() == 201)
				lines.computeIfAbsent(line.getType() == 1 ? line.getName() : "\u0000" + line.getType(), k -> new BudgetLine[2])[side] = line;
	}

	private void add(String number, String title, BudgetLine a, BudgetLine b)
	{
		double one = a == null ? 0.0 : a.getAmount();
		double two = b == null ? 0.0 : b.getAmount();
		model.addRow(new Object[] { number, title, NumberFormatter.format(one), NumberFormatter.format(two), NumberFormatter.format(two - one) });
	}
}
