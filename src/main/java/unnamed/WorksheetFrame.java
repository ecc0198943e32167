package unnamed;

import java.awt.Component;

import javax.swing.AbstractListModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.TableModelListener;

/**
 * The window of a 4th-level worksheet in its budget's area, titled with the sheet's name. The user
 * types numbers, text and formulas into its cells and sees their values; a cell edited opens with
 * what was typed. Each change marks the budget changed and recalculates it, since its detail rows
 * may use the sheet's cells. Closing the window hides the sheet.
 */
public class WorksheetFrame extends JInternalFrame
{
	private final FocusTarget view;

	public WorksheetFrame(BudgetDocument document, FocusTarget view)
	{
		super(((Worksheet) view.getModel()).getName(), true, true, true, true);
		this.view = view;
		final Worksheet sheet = (Worksheet) view.getModel();
		view.setDefaultEditor(Object.class, new DefaultCellEditor(new JTextField())
		{
			public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int col)
			{
				return super.getTableCellEditorComponent(table, sheet.getCellText(row, col), selected, row, col);
			}
		});
		JScrollPane scroll = new JScrollPane(view);
		JList rowNumbers = new JList(new AbstractListModel()
		{
			public int getSize()
			{
				return sheet.getRowCount();
			}

			public Object getElementAt(int index)
			{
				return String.valueOf(index + 1);
			}
		});
		rowNumbers.setFixedCellHeight(view.getRowHeight());
		rowNumbers.setFixedCellWidth(40);
		rowNumbers.setBackground(view.getTableHeader().getBackground());
		scroll.setRowHeaderView(rowNumbers);
		getContentPane().add(scroll);
		final TableModelListener recalculate = e -> {
			document.setModified(true);
			BudgetCalculator.recalculateBudget(true);
		};
		sheet.addTableModelListener(recalculate);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter()
		{
			public void internalFrameActivated(InternalFrameEvent e)
			{
				AppState.getInstance().setCurrentView(WorksheetFrame.this.view);
			}

			public void internalFrameClosed(InternalFrameEvent e)
			{
				sheet.removeTableModelListener(recalculate);
			}
		});
	}

	/** The view of the sheet's cells. */
	public FocusTarget getTarget()
	{
		return view;
	}
}
