package unnamed;

import java.util.LinkedHashMap;

/**
 * The open budgets, registered by path, and the active budget window. Its static side redraws
 * the active budget's window after a change.
 */
public class ScreenUpdater
{
	private final LinkedHashMap<String, BudgetDocument> documents = new LinkedHashMap<>();
	private BudgetWindow activeFrame;
	private String activePath;
	private int index;

	public void register(String path, BudgetDocument doc)
	{
		documents.values().remove(doc);
		documents.put(path, doc);
	}

	public void unregister(BudgetWindow frame)
	{
		documents.values().remove(frame.getDocument());
	}

	/** The open budgets by path. */
	public LinkedHashMap<String, BudgetDocument> getDocuments()
	{
		return documents;
	}

	public BudgetWindow getActiveFrame()
	{
		return activeFrame;
	}

	public void setActiveFrame(BudgetWindow frame)
	{
		activeFrame = frame;
	}

	public BudgetDocument getActiveDocument()
	{
		return activeFrame == null ? null : activeFrame.getDocument();
	}

	/** The file the active budget was read from. */
	public String getActivePath()
	{
		return activePath;
	}

	public void setActivePath(String path)
	{
		activePath = path;
	}

	/** Puts back the file name of the budget that was active before a failed open. */
	public void setPreviousName(String name)
	{
		AppState.getInstance().setCurrentFile(name);
	}

	/** The number of the next budget to be named: Budget1, Budget2... */
	public int nextIndex()
	{
		return ++index;
	}

	/** Redraws every level of the active budget, and the status bar. */
	public static void updateAllPages()
	{
		BudgetWindow frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		if (frame != null)
			frame.reload();
	}

	public static void updateRow(BudgetRow row, int catRow)
	{
		updateAllPages();
	}

	public static void updateEntry(FocusTarget view, int catRow, int row, BudgetEntry entry)
	{
		updateAllPages();
	}

	public static void updateWindow(int window)
	{
		updateAllPages();
	}

	public static void updateFringeRange(BudgetEntry entry)
	{
		updateAllPages();
	}

	public static void updateFringe(BudgetEntry entry)
	{
		updateAllPages();
	}

	public static void updateGroup(BudgetEntry entry, int catRow)
	{
		updateAllPages();
	}

	public static void updateDistributor(Distributor distributor)
	{
		updateAllPages();
	}

	/**
	 * Names the top-sheet line of the type at that position with the caption, when one is given,
	 * and recalculates the budget so its lines show their totals.
	 */
	public static void updateBudget(BudgetDocument doc, int type, String caption, int position)
	{
		int seen = 0;
		for (BudgetLine line : (java.util.ArrayList<BudgetLine>) doc.getRows())
			if (line.getType() == type && seen++ == position && caption != null)
				line.setDescription(caption);
		AppState.getInstance().getCalculator().calculateBudgetFor(true, doc);
	}

	/** Shows the budget of the given id in the level frame, with the row selected. */
	public static void updateFrame(BudgetLevelFrame frame, int id, BudgetLine row, boolean readOnly)
	{
		frame.setId(id);
		frame.reload();
		frame.select(row);
	}

	/** Recalculates the document, whose currencies are given, and redraws its window. */
	public static void updateDocument(BudgetDocument doc, Object source, java.util.List currencies)
	{
		AppState.getInstance().getCalculator().calculateBudgetFor(true, doc);
	}

	/** Redraws the active budget once a series of updates is over. */
	public static void finishUpdate()
	{
		updateAllPages();
		AppState.getInstance().getCommandBar().refresh();
	}

	/** Recalculates the active budget when asked, and redraws it. */
	public static void refreshAll(boolean recalculate, boolean redraw)
	{
		if (recalculate)
			AppState.getInstance().getCalculator().calculateBudget(true);
		if (redraw)
			finishUpdate();
	}

	/**
	 * Attaches the row selected in the active budget window to the calculation method, or
	 * detaches it, and recalculates the budget.
	 */
	public static void selectItem(int index, boolean attach, BudgetDocument doc)
	{
		BudgetWindow frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		BudgetRow row = frame == null ? null : frame.rowSelected();
		if (row == null || doc == null)
			return;
		row.getAttachments().set(index, attach);
		if (attach)
			DispatchHelper.getInstance().dispatch(row, doc.getMethodAt(index));
		BudgetCalculator.recalculateBudget(false);
	}

	/** The holder of the active budget window's view. */
	public ViewHolder getHolder()
	{
		return new ViewHolder(activeFrame);
	}

	/** Redraws the windows of the main desktop, so that new page breaks show. */
	public static void refresh()
	{
		AppState.getInstance().getMainDesktop().repaint();
	}

	/** Reads the file into the active budget, with the parser made ready at start-up. */
	public void load(java.io.File file) throws javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException, java.io.IOException, java.security.spec.InvalidKeySpecException, InstantiationException, InterruptedException, java.security.InvalidAlgorithmParameterException, javax.crypto.IllegalBlockSizeException, java.security.InvalidKeyException, javax.crypto.BadPaddingException
	{
		getActiveDocument().loadFrom(file, com.epservices.apps.epbudgeting.EPBudgeting.parserFactory.newSAXParser().getXMLReader());
	}

	/** The budget registered under the file's path, or the active budget when none is. */
	public BudgetDocument getDocument(java.io.File file)
	{
		BudgetDocument doc = documents.get(file.getPath());
		return doc == null ? getActiveDocument() : doc;
	}

	/**
	 * Writes the budget registered under the file's path (the active budget when none is) to the
	 * file, marked as the program's own, and counts it as unchanged from then on.
	 */
	public void save(java.io.File file) throws java.io.IOException
	{
		BudgetDocument doc = getDocument(file);
		doc.save(file, false, true);
		doc.setModified(false);
	}
}
