package unnamed;

import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.BitSet;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * A level window of a budget: the detail rows of an account, where the user types the fields
 * that the calculator reads. Its subclasses show the top sheet and the accounts of a line.
 * Enter or a double click on a row opens the level below; Escape goes back up.
 */
public class BudgetFrame extends JInternalFrame
{
	protected final BudgetTable table = new BudgetTable(this);
	private final Account account;

	/** The detail rows of the account. */
	public BudgetFrame(Account account)
	{
		this(account.getName() + " " + nonNull(account.getDescription()), account);
	}

	protected BudgetFrame(String title, Account account)
	{
		super(title, true, true, true, false);
		this.account = account;
		getContentPane().add(new JScrollPane(table));
		table.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					openSelected();
			}
		});
		bind(KeyEvent.VK_ENTER, 0, "down", this::openSelected);
		bind(KeyEvent.VK_ESCAPE, 0, "up", this::closeLevel);
	}

	private void bind(int key, int modifiers, String name, Runnable action)
	{
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(key, modifiers), name);
		table.getActionMap().put(name, new AbstractAction()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				action.run();
			}
		});
	}

	private static String nonNull(String text)
	{
		return text == null ? "" : text;
	}

	public FocusTarget getTable()
	{
		return table;
	}

	public JComponent getPrimaryField()
	{
		return table;
	}

	/** The rows of the level. */
	public ArrayList getRows()
	{
		return account == null ? new ArrayList() : account.getEntries();
	}

	/** The rows as the table shows them: the details, an empty row for a new one, the totals. */
	ArrayList getShownRows()
	{
		ArrayList rows = new ArrayList(getRows());
		int at = rows.size();
		while (at > 0 && ((BudgetEntry) rows.get(at - 1)).getType() == 201)
			at--;
		rows.add(at, null);
		return rows;
	}

	/** The window's budget. */
	protected BudgetDocument getDocument()
	{
		BudgetWindow owner = (BudgetWindow) SwingUtilities.getAncestorOfClass(BudgetWindow.class, this);
		return owner == null ? AppState.getInstance().getActiveController().getBudget() : owner.getDocument();
	}

	/** The kind of the level's captions in CaptionsDialog. */
	int getCaptionKind()
	{
		return 1;
	}

	int getColumnCount()
	{
		return 10;
	}

	/** The captions of the level's columns, which follow the index of its caption table. */
	String[] getColumns()
	{
		return (String[]) CaptionsDialog.createCaptions(getCaptionKind()).subList(1, 1 + getColumnCount()).toArray(new String[0]);
	}

	Object getValue(BudgetRow row, int col)
	{
		if (row == null)
			return null;
		BudgetEntry entry = (BudgetEntry) row;
		switch (col)
		{
			case 0: return entry.getCategory() == null ? null : entry.getCategory().getName();
			case 1: return entry.getParent() == null ? null : entry.getParent().getName();
			case 2: return entry.getText();
			case 3: return entry.getDescription();
			case 4: return entry.getField(BudgetEntry.FIELD_AMOUNT);
			case 5: return entry.getColumnText(2);
			case 6: return entry.getField(BudgetEntry.FIELD_X);
			case 7: return entry.getField(BudgetEntry.FIELD_RATE);
			case 8: return entry.getCurrency() == null || getDocument().getGroup().getLevel() < 1 ? null : entry.getCurrency().getKey();
			default: return entry.getAmount();
		}
	}

	/** The detail fields of plain rows, the currency only while currencies show; none while locked. */
	boolean isEditable(BudgetRow row, int col)
	{
		return !getDocument().isLocked() && (row == null || row.getType() == 1) && col >= 2 && col <= (getDocument().getGroup().getLevel() < 1 ? 7 : 8);
	}

	/**
	 * Stores what the user typed into a detail field, a new row for the empty one, and
	 * recalculates the account, which goes into the budget's undo history. A formula that cannot
	 * be calculated is reported.
	 */
	void setValue(BudgetRow row, int col, String text)
	{
		BudgetDocument doc = getDocument();
		AccountRecalculateEdit edit = new AccountRecalculateEdit(doc, account, 1);
		BudgetEntry entry = (BudgetEntry) row;
		if (entry == null)
		{
			if (text.trim().length() == 0)
				return;
			entry = new BudgetEntry("", 1);
			account.addEntry(entry);
		}
		switch (col)
		{
			case 2: entry.getSelectedBits().clear(); entry.getSelectedBits().or(fringeBits(doc, text)); break;
			case 3: entry.setDescription(text); break;
			case 4: entry.setField(BudgetEntry.FIELD_AMOUNT, text); break;
			case 5: entry.setAttribute(text.trim().length() == 0 ? null : doc.findAttribute(text) != null ? doc.findAttribute(text) : text.trim()); break;
			case 6: entry.setField(BudgetEntry.FIELD_X, text); break;
			case 7: entry.setField(BudgetEntry.FIELD_RATE, text); break;
			case 8: entry.setCurrency(doc.findCurrency(text)); break;
		}
		new SelectionUpdater(doc).refreshSelection(entry, true);
		doc.setModified(true);
		try
		{
			entry.calculate(null, null);
		}
		catch (CalcException e)
		{
			JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), e.getMessage(), "Formula Error", JOptionPane.ERROR_MESSAGE);
		}
		BudgetCalculator.recalculateGroup(account, false);
		EditMenu.addEdit(doc, edit);
	}

	/** The bits of the fringes whose labels the text names, separated by commas. */
	private static BitSet fringeBits(BudgetDocument doc, String text)
	{
		BitSet bits = new BitSet();
		for (String label : text.split(","))
			for (int i = 0; i < doc.getFringes().size(); i++)
			{
				FringeRecord fringe = doc.getFringeAt(i);
				if (fringe != null && fringe.getLabel().equalsIgnoreCase(label.trim()))
					bits.set(i);
			}
		return bits;
	}

	/** Opens the level below the selected row, when it has one. */
	void openSelected()
	{
		BudgetRow row = table.rowAt(table.getSelectedRow());
		BudgetFrame below = row == null || row.getType() != 1 ? null : open(row);
		if (below == null)
			return;
		JDesktopPane area = getDesktopPane();
		area.add(below);
		below.setBounds(0, 0, area.getWidth(), area.getHeight());
		below.setVisible(true);
		try
		{
			below.setMaximum(true);
			below.setSelected(true);
		}
		catch (java.beans.PropertyVetoException e)
		{
			return;
		}
		AppState.getInstance().setCurrentView(below.getTable());
		below.table.requestFocusInWindow();
	}

	/** The window of the level below the row, or null at the lowest level. */
	protected BudgetFrame open(BudgetRow row)
	{
		return null;
	}

	/** Cancels an edit, or else closes this level, showing the one above; the top sheet stays. */
	void closeLevel()
	{
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();
		else if (isClosable())
			dispose();
	}

	/** Reads the rows again, under the captions as they now stand. */
	public void reload()
	{
		new ColumnLabelWriter(getColumns(), null, table).writeLabels();
		table.reload();
	}

	/** Ends an edit still open in the table, so its value reaches the budget. */
	public void commitEdit()
	{
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
	}
}
