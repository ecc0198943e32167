package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.AbstractTableModel;

/**
 * A setup dialog of the active budget: a table of one of its lists with Add and Remove, OK,
 * which stores the changes and recalculates the budget, and Cancel, which drops them. Where the
 * list's entries are given to detail rows, Assign and Unassign give the selected entry to the
 * rows selected in the budget's detail window, or take it from them, at OK.
 */
public abstract class TableDialog extends JDialog
{
	/** A line of the table: the budget's entry (null for a new one) and what is shown of it. */
	protected static class Row
	{
		protected Object item;
		protected Object[] values;
		/** The detail rows the entry is given to, or taken from, at OK. */
		protected final LinkedHashSet<BudgetEntry> on = new LinkedHashSet<>();
		protected final LinkedHashSet<BudgetEntry> off = new LinkedHashSet<>();
	}

	private final String kind;
	private final String[] columns;
	private final boolean assigns;
	protected final ArrayList<Row> rows = new ArrayList<>();
	private final ArrayList<Object> removed = new ArrayList<>();
	private final Model model = new Model();
	protected final FocusTarget table;
	private final DefaultListModel<String> members = new DefaultListModel<>();
	protected final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	protected BudgetWindow frame;
	protected BudgetDocument doc;

	/**
	 * A dialog over the list of entries of the kind named (Location, Fringe...), with the columns
	 * given; the first column is the entry's name.
	 */
	protected TableDialog(Frame owner, String title, String kind, String[] columns, boolean assigns)
	{
		super(owner, title);
		this.kind = kind;
		this.columns = columns;
		this.assigns = assigns;
		table = new FocusTarget(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setSurrendersFocusOnKeystroke(true);
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		table.getSelectionModel().addListSelectionListener(e -> showMembers());
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(640, 220));
		JPanel center = new JPanel(new BorderLayout());
		center.add(scroll, BorderLayout.CENTER);
		if (assigns)
		{
			JPanel panel = new JPanel(new BorderLayout());
			JScrollPane list = new JScrollPane(new JList<>(members));
			list.setPreferredSize(new Dimension(640, 100));
			list.setBorder(javax.swing.BorderFactory.createTitledBorder("Detail rows of the selected " + kind.toLowerCase()));
			panel.add(list, BorderLayout.CENTER);
			JPanel assign = new JPanel(new FlowLayout(FlowLayout.LEFT));
			assign.add(button("Assign to Selected Rows", e -> assignSelected(true)));
			assign.add(button("Remove from Selected Rows", e -> assignSelected(false)));
			panel.add(assign, BorderLayout.SOUTH);
			center.add(panel, BorderLayout.SOUTH);
		}
		getContentPane().add(center, BorderLayout.CENTER);
		buttons.add(button("Add", e -> addRow()));
		buttons.add(button("Remove", e -> removeRow()));
		buttons.add(button("OK", e -> ok()));
		buttons.add(button("Cancel", e -> cancel()));
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancel();
			}
		});
	}

	protected JButton button(String text, ActionListener action)
	{
		JButton button = new JButton(text);
		button.addActionListener(action);
		return button;
	}

	/** Takes the active budget window and shows its entries, near the owner. */
	public void open(javax.swing.JFrame owner, Frame ownerFrame)
	{
		bind();
		pack();
		setLocationRelativeTo(owner);
	}

	public void display(boolean visible)
	{
		setVisible(visible);
		if (visible)
			table.requestFocusInWindow();
	}

	/** Drops the dialog and its changes. */
	public void close()
	{
		stopEditing();
		dispose();
	}

	/** Works on the active budget window's budget from now on, its entries read afresh. */
	protected void bind()
	{
		frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		doc = frame != null ? frame.getDocument() : AppState.getInstance().getActiveController().getBudget();
		reload();
	}

	/** Reads the budget's entries again, dropping changes not yet stored. */
	public void reload()
	{
		stopEditing();
		rows.clear();
		removed.clear();
		for (Object item : items())
		{
			Row row = new Row();
			row.item = item;
			row.values = valuesOf(item);
			rows.add(row);
		}
		model.fireTableDataChanged();
		showMembers();
	}

	/** The budget's entries, in the order shown. */
	protected abstract Collection<?> items();

	/** What the columns show of the entry. */
	protected abstract Object[] valuesOf(Object item);

	/** What a new line starts with. */
	protected abstract Object[] blank();

	/** Stores the line into its entry, or into a new entry added to the budget; returns the entry. */
	protected abstract Object store(Row row);

	/** Takes the entry out of the budget. */
	protected abstract void drop(Object item);

	/** The map by upper-cased name that holds the entries, or null for a list by slot. */
	protected HashMap keyed()
	{
		return null;
	}

	protected Class<?> columnClass(int col)
	{
		return String.class;
	}

	protected boolean isEditable(int col)
	{
		return true;
	}

	/** The column that counts the detail rows of the entry, or -1. */
	protected int countColumn()
	{
		return -1;
	}

	/** Why the line cannot be stored, or null. */
	protected String checkRow(Row row)
	{
		return null;
	}

	/** Why the line cannot be removed, or null. */
	protected String canRemove(Row row)
	{
		return null;
	}

	/** Called after a cell of the line was changed. */
	protected void edited(Row row, int col)
	{
	}

	/** True when the detail row has the entry. */
	protected boolean isAssigned(BudgetEntry entry, Object item)
	{
		return false;
	}

	/** Gives the entry to the detail row, or takes it from it. */
	protected void assign(BudgetEntry entry, Object item, boolean on)
	{
	}

	/** True when a detail row has one entry of the kind at most. */
	protected boolean exclusive()
	{
		return false;
	}

	/** Called once the lines are stored, before the budget is recalculated. */
	protected void stored()
	{
	}

	protected String name(Row row)
	{
		return row.values[0] == null ? "" : row.values[0].toString().trim();
	}

	/** Why the lines cannot be stored: an empty or repeated name, or a line's own fault; null if none. */
	public String check()
	{
		stopEditing();
		HashSet<String> names = new HashSet<>();
		for (Row row : rows)
		{
			if (name(row).length() == 0)
				return kind + " name cannot be empty";
			if (!names.add(name(row).toUpperCase()))
				return kind + " name " + name(row) + " is used twice";
			String fault = checkRow(row);
			if (fault != null)
				return fault;
		}
		return null;
	}

	/** Stores the lines into the budget, which is then recalculated and redrawn. */
	public void commit()
	{
		stopEditing();
		for (Object item : removed)
			drop(item);
		HashMap map = keyed();
		if (map != null)
			for (Row row : rows)
				if (row.item != null)
					map.values().remove(row.item);
		for (Row row : rows)
		{
			row.values[0] = name(row);
			row.item = store(row);
			if (map != null)
				map.put(name(row).toUpperCase(), row.item);
		}
		for (Row row : rows)
		{
			for (BudgetEntry entry : row.off)
				assign(entry, row.item, false);
			for (BudgetEntry entry : row.on)
				assign(entry, row.item, true);
		}
		removed.clear();
		stored();
		doc.setModified(true);
		recalculate();
		reload();
	}

	/** Recalculates the dialog's budget and redraws its window. */
	protected void recalculate()
	{
		recalculate(frame, doc);
	}

	/** Recalculates the budget of the window and redraws the window; nothing without a window. */
	static void recalculate(BudgetWindow frame, BudgetDocument doc)
	{
		if (frame != null && frame == AppState.getInstance().getActiveController().getScreen().getActiveFrame())
			BudgetCalculator.recalculateBudget(true);
		else if (frame != null)
		{
			AppState.getInstance().getCalculator().calculateBudgetFor(true, doc);
			frame.reload();
		}
	}

	protected void ok()
	{
		String fault = check();
		if (fault != null)
		{
			JOptionPane.showMessageDialog(this, fault, getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		commit();
		setVisible(false);
	}

	protected void cancel()
	{
		stopEditing();
		reload();
		setVisible(false);
	}

	protected void stopEditing()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}

	/** Adds a new line, its name cell ready for typing. */
	public void addRow()
	{
		stopEditing();
		Row row = new Row();
		row.values = blank();
		rows.add(row);
		model.fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
		table.changeSelection(rows.size() - 1, 0, false, false);
		table.requestFocusInWindow();
	}

	/** Removes the selected line, unless its entry must stay. */
	public void removeRow()
	{
		stopEditing();
		int at = table.getSelectedRow();
		if (at < 0)
			return;
		String fault = canRemove(rows.get(at));
		if (fault != null)
		{
			JOptionPane.showMessageDialog(this, fault, getTitle(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		Row row = rows.remove(at);
		if (row.item != null)
			removed.add(row.item);
		model.fireTableRowsDeleted(at, at);
		if (rows.size() > 0)
			table.setRowSelectionInterval(Math.min(at, rows.size() - 1), Math.min(at, rows.size() - 1));
		showMembers();
	}

	/** The detail rows selected in the budget's level window, the one last shown when none has the focus. */
	protected ArrayList<BudgetEntry> selectedEntries()
	{
		ArrayList<BudgetEntry> entries = new ArrayList<>();
		FocusTarget view = frame == null ? null : frame.getView();
		if (view == null && frame != null && javax.swing.SwingUtilities.isDescendingFrom(AppState.getInstance().getCurrentView(), frame))
			view = AppState.getInstance().getCurrentView();
		if (view instanceof BudgetTable)
			for (int at : view.getSelectedRows())
			{
				BudgetRow row = ((BudgetTable) view).rowAt(at);
				if (row instanceof BudgetEntry && (row.getType() == 1 || row.getType() == 4))
					entries.add((BudgetEntry) row);
			}
		return entries;
	}

	/** Gives the selected line's entry to the selected detail rows, or takes it from them, at OK. */
	public void assignSelected(boolean on)
	{
		stopEditing();
		int at = table.getSelectedRow();
		ArrayList<BudgetEntry> entries = selectedEntries();
		if (at < 0 || entries.isEmpty())
		{
			JOptionPane.showMessageDialog(this, "Select a " + kind.toLowerCase() + " here and detail rows in the budget window first.", getTitle(), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		Row row = rows.get(at);
		for (BudgetEntry entry : entries)
		{
			(on ? row.off : row.on).remove(entry);
			(on ? row.on : row.off).add(entry);
			if (on && exclusive())
				for (Row other : rows)
					if (other != row)
						other.on.remove(entry);
		}
		model.fireTableDataChanged();
		table.setRowSelectionInterval(at, at);
		showMembers();
	}

	/** The detail rows that have the line's entry, with the changes not yet stored. */
	protected ArrayList<BudgetEntry> membersOf(Row row)
	{
		ArrayList<BudgetEntry> list = new ArrayList<>();
		for (Enumeration en = doc == null ? java.util.Collections.emptyEnumeration() : doc.getEntries(); en.hasMoreElements();)
		{
			BudgetEntry entry = (BudgetEntry) en.nextElement();
			boolean has = row.on.contains(entry) || row.item != null && isAssigned(entry, row.item) && !row.off.contains(entry);
			if (has && exclusive() && !row.on.contains(entry))
				for (Row other : rows)
					has &= other == row || !other.on.contains(entry);
			if (has)
				list.add(entry);
		}
		return list;
	}

	private void showMembers()
	{
		members.clear();
		int at = table.getSelectedRow();
		if (!assigns || at < 0 || at >= rows.size())
			return;
		for (BudgetEntry entry : membersOf(rows.get(at)))
			members.addElement((entry.getAccount() == null ? "" : entry.getAccount().getName() + "  ") + entry.getDescription());
	}

	/** True for a name that formulas can use: a letter or _ first, then letters, digits, _ and $. */
	protected static boolean isName(String text)
	{
		return text.matches("[A-Za-z_][A-Za-z0-9_$]*");
	}

	/** A number typed in a cell, or null when the text is no number. */
	protected static Double number(Object text)
	{
		return text == null ? null : BudgetEntry.parseNumber(text.toString());
	}

	/** The text of a number, without a fraction when it has none. */
	protected static String text(double value)
	{
		return value == Math.rint(value) && Math.abs(value) < 1e15 ? String.valueOf((long) value) : String.valueOf(value);
	}

	private class Model extends AbstractTableModel
	{
		public int getRowCount()
		{
			return rows.size();
		}

		public int getColumnCount()
		{
			return columns.length;
		}

		public String getColumnName(int col)
		{
			return columns[col];
		}

		public Class<?> getColumnClass(int col)
		{
			return columnClass(col);
		}

		public Object getValueAt(int row, int col)
		{
			return col == countColumn() ? (Object) membersOf(rows.get(row)).size() : rows.get(row).values[col];
		}

		public boolean isCellEditable(int row, int col)
		{
			return col != countColumn() && isEditable(col);
		}

		public void setValueAt(Object value, int row, int col)
		{
			rows.get(row).values[col] = value;
			edited(rows.get(row), col);
			fireTableRowsUpdated(0, rows.size() - 1);
		}
	}
}
