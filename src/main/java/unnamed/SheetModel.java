package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JInternalFrame;

/**
 * The sheet behind a budget's window: it numbers the budget's rows, keeps the window's state
 * and the names of the budget's 4th-level worksheets.
 */
public class SheetModel
{
	private int lastId = 1000;
	private final BudgetDocument document;
	private final DefaultListModel names = new DefaultListModel();
	private final DefaultListModel hiddenNames = new DefaultListModel();

	public SheetModel(BudgetDocument document)
	{
		this.document = document;
	}

	/** A number no other row of the budget has been given in this session. */
	public int nextId()
	{
		return ++lastId;
	}

	/** The level window selected in the budget's window, or null when that is not a level. */
	public BudgetFrame getBudgetFrame()
	{
		BudgetWindow window = getWindow();
		JInternalFrame level = window == null ? null : window.getBudgetArea().getSelectedFrame();
		return level instanceof BudgetFrame ? (BudgetFrame) level : null;
	}

	/** Marks the budget as changed, or as unchanged. */
	public void setDirty(boolean dirty)
	{
		document.setModified(dirty);
	}

	/** The names of the budget's 4th-level worksheets, in the order they were added. */
	public DefaultListModel getNameList()
	{
		names.clear();
		for (Worksheet sheet : document.getGroup().getSheets())
			names.addElement(sheet.getName());
		return names;
	}

	/** The names of the 4th-level worksheets that no window of the budget shows. */
	public DefaultListModel getHiddenSheetNames()
	{
		java.util.HashSet<String> shown = new java.util.HashSet<>();
		BudgetWindow window = getWindow();
		if (window != null)
			for (JInternalFrame frame : window.getBudgetArea().getAllFrames())
				if (frame instanceof WorksheetFrame)
					shown.add(frame.getTitle());
		hiddenNames.clear();
		for (Worksheet sheet : document.getGroup().getSheets())
			if (!shown.contains(sheet.getName()))
				hiddenNames.addElement(sheet.getName());
		return hiddenNames;
	}

	/** Takes the name out of the lists of worksheets. */
	public void removeName(String name)
	{
		names.removeElement(name);
		hiddenNames.removeElement(name);
	}

	/** The budget's window on the main desktop, or null. */
	public BudgetWindow getWindow()
	{
		if (AppState.getInstance().getMainDesktop() == null)
			return null;
		for (JInternalFrame frame : AppState.getInstance().getMainDesktop().getAllFrames())
			if (frame instanceof BudgetWindow && ((BudgetWindow) frame).getDocument() == document)
				return (BudgetWindow) frame;
		return null;
	}

	/** Selects the top-sheet row of that id in the budget's window, or else its first row. */
	public void selectRow(int id)
	{
		BudgetLevelFrame top = topSheet();
		if (top == null || top.getRows().isEmpty())
			return;
		BudgetRow row = (BudgetRow) top.getRows().get(0);
		for (Object line : top.getRows())
			if (((BudgetRow) line).getId() == id)
				row = (BudgetRow) line;
		top.select(row);
	}

	/** Redraws the budget's window. */
	public void refresh()
	{
		BudgetLevelFrame top = topSheet();
		if (top != null)
			((BudgetWindow) javax.swing.SwingUtilities.getAncestorOfClass(BudgetWindow.class, top)).reload();
	}

	/** The top sheet of the window whose budget this sheet belongs to, or null. */
	private BudgetLevelFrame topSheet()
	{
		for (javax.swing.JInternalFrame frame : AppState.getInstance().getMainDesktop().getAllFrames())
			if (frame instanceof BudgetWindow && ((BudgetWindow) frame).getModel() == this)
				for (javax.swing.JInternalFrame level : ((BudgetWindow) frame).getBudgetArea().getAllFrames())
					if (level instanceof BudgetLevelFrame)
						return (BudgetLevelFrame) level;
		return null;
	}
}
