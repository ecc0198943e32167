package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import com.epservices.apps.epbudgeting.EPBudgeting;

/**
 * The table of a level window: one row of the budget a line, the columns those of the level.
 * Text written into a cell stands until the rows are read again. A read-only budget takes no
 * edits. On the detail level the Options menu's Auto Complete items turn on the completion of
 * the Amount, Units, X and Rate fields from the entries already in their column.
 */
public class BudgetTable extends FocusTarget implements Views.View, BooleanListener
{
	private final BudgetFrame frame;
	private final HashMap<String, String> texts = new HashMap<>();
	/** The detail columns whose auto complete is on: Amount 4, Units 5, X 6, Rate 7. */
	private final BitSet completing = new BitSet();
	private DefaultCellEditor completer;
	/** The row and column edited with completion, and whether the editor is being filled. */
	private int completeRow;
	private int completeColumn;
	private boolean filling;

	public BudgetTable(BudgetFrame frame)
	{
		super(new Model());
		this.frame = frame;
		((Model) getModel()).table = this;
		((Model) getModel()).fireTableStructureChanged();
		if (!(frame instanceof CategoryFrame))
			listenForAutoComplete();
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setSurrendersFocusOnKeystroke(true);
		// A double click opens the level below; typing, or F2, edits a cell.
		((javax.swing.DefaultCellEditor) getDefaultEditor(Object.class)).setClickCountToStart(3);
	}

	/** The detail level follows the Auto Complete items, from their state now. */
	private void listenForAutoComplete()
	{
		OptionsMenu options = AppState.getInstance().getActiveController().getOptionsMenu();
		if (options != null)
		{
			completing.set(4, options.autoCompleteAmountItem.getState());
			completing.set(5, options.autoCompleteUnitItem.getState());
			completing.set(6, options.autoCompleteXItem.getState());
			completing.set(7, options.autoCompleteRateItem.getState());
		}
		EPBudgeting.getEventDispatcher().addListener(BooleanListener.class, this);
	}

	/** Units. */
	public void onPrimaryChanged(boolean on)
	{
		completing.set(5, on);
	}

	/** Rates. */
	public void onSecondaryChanged(boolean on)
	{
		completing.set(7, on);
	}

	/** Amount. */
	public void onTertiaryChanged(boolean on)
	{
		completing.set(4, on);
	}

	/** X. */
	public void onQuaternaryChanged(boolean on)
	{
		completing.set(6, on);
	}

	/**
	 * A key pressed with Ctrl, Alt or Meta, such as Undo's Ctrl+Z, is a shortcut and starts no edit
	 * of the selected cell, whose text would then outlive the change the shortcut makes.
	 */
	protected boolean processKeyBinding(javax.swing.KeyStroke ks, java.awt.event.KeyEvent e, int condition, boolean pressed)
	{
		int shortcut = java.awt.event.KeyEvent.CTRL_DOWN_MASK | java.awt.event.KeyEvent.ALT_DOWN_MASK | java.awt.event.KeyEvent.META_DOWN_MASK;
		putClientProperty("JTable.autoStartsEdit", e == null || (e.getModifiersEx() & shortcut) == 0);
		return super.processKeyBinding(ks, e, condition, pressed);
	}

	/** A field whose auto complete is on is edited with completion. */
	public TableCellEditor getCellEditor(int row, int col)
	{
		if (!completing.get(convertColumnIndexToModel(col)))
			return super.getCellEditor(row, col);
		if (completer == null)
		{
			JTextField field = new JTextField();
			field.setBorder(new javax.swing.border.LineBorder(java.awt.Color.black));
			((AbstractDocument) field.getDocument()).setDocumentFilter(new Completion(field));
			completer = new DefaultCellEditor(field)
			{
				public java.awt.Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col)
				{
					completeRow = row;
					completeColumn = convertColumnIndexToModel(col);
					filling = true;
					try
					{
						return super.getTableCellEditorComponent(table, value, selected, row, col);
					}
					finally
					{
						filling = false;
					}
				}
			};
			completer.setClickCountToStart(3);
		}
		return completer;
	}

	/**
	 * The first entry in the column, on another detail row, that is longer than the text and
	 * starts with it in any case; null when none does.
	 */
	private String completion(String text, int row, int col)
	{
		for (int r = 0; r < getRowCount(); r++)
		{
			BudgetRow other = rowAt(r);
			Object value = r == row || other == null || other.getType() != 1 ? null : frame.getValue(other, col);
			if (value != null && value.toString().length() > text.length() && value.toString().regionMatches(true, 0, text, 0, text.length()))
				return value.toString();
		}
		return null;
	}

	/**
	 * Completes the text typed at the end of the field; the added part is selected, so that
	 * typing on replaces it.
	 */
	private class Completion extends DocumentFilter
	{
		private final JTextField field;

		Completion(JTextField field)
		{
			this.field = field;
		}

		public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr) throws BadLocationException
		{
			replace(fb, offset, 0, text, attr);
		}

		public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr) throws BadLocationException
		{
			super.replace(fb, offset, length, text, attr);
			int end = offset + (text == null ? 0 : text.length());
			if (filling || end == offset || end != fb.getDocument().getLength())
				return;
			String match = completion(fb.getDocument().getText(0, end), completeRow, completeColumn);
			if (match == null)
				return;
			fb.replace(0, end, match, attr);
			field.setCaretPosition(match.length());
			field.moveCaretPosition(end);
		}
	}

	/** True for a read-only budget: statuses -4, -5 and -6. */
	private boolean isReadOnly()
	{
		return frame.getDocument().getStatus() < -3;
	}

	/** Reads the rows and their values again. */
	public void reload()
	{
		texts.clear();
		setShowGrid(AppState.getInstance().isModified());
		int selected = getSelectedRow();
		((Model) getModel()).fireTableDataChanged();
		if (selected >= 0 && selected < getRowCount())
			setRowSelectionInterval(selected, selected);
	}

	public void refresh()
	{
		reload();
	}

	public void update()
	{
		reload();
	}

	/** Shows the text in the cell until the rows are read again. */
	public void setCellText(int row, int col, String text)
	{
		texts.put(row + "," + col, text);
		((Model) getModel()).fireTableCellUpdated(row, col);
	}

	/**
	 * The note flag follows the budget row's note, in the column NoteDialog flags: the title on the
	 * top sheet and the accounts, the X column on the detail rows.
	 */
	public int getCellFlags(int row, int col)
	{
		int flags = super.getCellFlags(row, col) & ~NOTE_FLAG;
		BudgetRow budgetRow = rowAt(row);
		boolean noted = budgetRow != null && budgetRow.hasNote() && col == (frame instanceof CategoryFrame ? 1 : 6);
		return noted ? flags | NOTE_FLAG : flags;
	}

	/** A detail row's fringes show with its fringe percent, as the budget's preferences give it. */
	public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int row, int col)
	{
		java.awt.Component cell = super.prepareRenderer(renderer, row, col);
		BudgetRow budgetRow = rowAt(row);
		String percent = budgetRow instanceof BudgetEntry && convertColumnIndexToModel(col) == 2 ? ((BudgetEntry) budgetRow).getPercentText() : null;
		if (percent != null && cell instanceof javax.swing.JLabel)
			((javax.swing.JLabel) cell).setText(((javax.swing.JLabel) cell).getText() + " " + percent);
		return cell;
	}

	/** The budget row shown on the table row, or null for the row that adds a new one. */
	public BudgetRow rowAt(int row)
	{
		ArrayList rows = frame.getShownRows();
		return row >= 0 && row < rows.size() ? (BudgetRow) rows.get(row) : null;
	}

	private static class Model extends AbstractTableModel
	{
		private BudgetTable table;

		public int getRowCount()
		{
			return table == null ? 0 : table.frame.getShownRows().size();
		}

		public int getColumnCount()
		{
			return table == null ? 0 : table.frame.getColumnCount();
		}

		public String getColumnName(int col)
		{
			return table.frame.getColumns()[col];
		}

		public Object getValueAt(int row, int col)
		{
			String text = table.texts.get(row + "," + col);
			return text != null ? text : table.frame.getValue(table.rowAt(row), col);
		}

		public boolean isCellEditable(int row, int col)
		{
			return !table.isReadOnly() && table.frame.isEditable(table.rowAt(row), col);
		}

		public void setValueAt(Object value, int row, int col)
		{
			if (!table.isReadOnly())
				table.frame.setValue(table.rowAt(row), col, value == null ? "" : value.toString());
		}
	}
}
