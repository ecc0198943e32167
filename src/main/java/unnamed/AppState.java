/*
 * Holds one shared, lazily created AppState that the application uses as a registry for UI
 * components, flags, counters, and print and font settings. Most members store or return a single
 * field. A few getters build their value on first use and cache it: the fonts read from
 * Preferences, the printer and its preview, and the report viewer. getPrintPreview draws on
 * getPrinter, and both font getters start from createBudgetFont but cache their results
 * separately. A stack of Mode values records navigation history, and add and remove calls adjust
 * the line, page and item counters.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;

public class AppState {

	private AppState() {
	}

	/**
	 * Synchronized so that concurrent first calls create a single instance; later calls return the
	 * cached one.
	 */
	public static synchronized unnamed.AppState getInstance() {
		if(instance == null)
			instance = new unnamed.AppState();
		return instance;
	}
	
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean flag)  {
		try
		{
			ready = flag;
		}
		catch(unnamed.StateException e) { }
	}
	
	public boolean isOffline() {
		return offline;
	}

	public void setOffline(boolean flag)  {
		try
		{
			offline = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public boolean isShowTitles() {
		return showTitles;
	}

	public void setShowTitles(boolean flag)  {
		try
		{
			showTitles = flag;
		}
		catch(unnamed.StateException e) { }
	}
	
	/**
	 * Reads the same field as isReady, so both report whatever setReady last stored.
	 */
	public boolean isReadyNow() {
		return ready;
	}
	
	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean flag)  {
		try
		{
			verified = flag;
		}
		catch(unnamed.StateException e) { }
	}

	/**
	 * Returns the list object held in the field itself, so additions made by one caller are seen
	 * by every other caller.
	 */
	public java.util.ArrayList getPendingItems() {
		return pendingItems;
	}

	public void pushHistory(unnamed.Mode mode)  {
		try
		{
			historyStack.push(mode);
		}
		catch(unnamed.StateException e) { }
	}

	/**
	 * Returns the most recently pushed Mode. java.util.Stack.pop throws EmptyStackException on an
	 * empty stack, so callers can test isHistoryEmpty first.
	 */
	public unnamed.Mode popHistory()  {
		try
		{
			return historyStack.pop();
		}
		catch(unnamed.StateException e)
		{
			return null;
		}
	}

	public boolean isHistoryEmpty()  {
		try
		{
			return historyStack.isEmpty();
		}
		catch(unnamed.StateException e)
		{
			return false;
		}
	}

	public void setEnabled(boolean flag)  {
		try
		{
			enabled = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isPrintSetupPreviewUp() {
		return printSetupPreviewUp;
	}

	public void setPrintSetupPreviewUp(boolean flag) {
		// The new value is echoed to standard output only when EPBudgeting.DEBUG is set; the flag
		// is stored either way.
		if(EPBudgeting.DEBUG)
			System.out.println("PrintSetupPreviewIsUp is " + flag);
		printSetupPreviewUp = flag;
	}

	public java.awt.Font getBudgetFont()  {
		try
		{
			// The font is built once and cached; setBudgetFont(null) makes the next call rebuild
			// it from preferences.
			if(budgetFont == null)
			{
				java.awt.Font font = createBudgetFont();
				// A plain font (style 0, Font.PLAIN) is replaced by a bold one (style 1) with the
				// same name and size, so a preference of ARIAL plain 10 yields ARIAL bold 10; any
				// other style is kept.
				if(font.getStyle() == 0)
					budgetFont = new java.awt.Font(font.getName(), 1, font.getSize());
				else
					budgetFont = font;
			}
			return budgetFont;
		}
		catch(unnamed.StateException e)
		{
			return null;
		}
	}

	/**
	 * Builds a font from three preference keys without caching it; getBudgetFont and
	 * getDefaultFont each cache their own result.
	 */
	private final java.awt.Font createBudgetFont() {
		java.awt.Font font = null;
		unnamed.Preferences preferences = unnamed.Preferences.getInstance();
		String fontName;
		// The name is ARIAL when getValue returns an empty string; otherwise it is the returned
		// value, with ARIAL passed as the default.
		if(preferences.getValue("BUDGETFONT_NAME", "ARIAL").equals(""))
			fontName = "ARIAL";
		else
			fontName = preferences.getValue("BUDGETFONT_NAME", "ARIAL");
		int fontSize;
		String sizeValue = preferences.getValue("PRN_FNT_SIZE");
		// A null or blank PRN_FNT_SIZE gives size 10. Any other value goes through
		// Integer.parseInt, which throws NumberFormatException on non-numeric text such as "ten".
		if(sizeValue != null && (sizeValue == null || sizeValue.trim().length() != 0))
			fontSize = Integer.parseInt(sizeValue);
		else
			fontSize = 10;
		String styleValue = preferences.getValue("BUDGETFONT_STYLE");
		int fontStyle;
		// BUDGETFONT_STYLE holds an index into Constants.FONT_STYLES, not a style name. An index
		// outside that array throws ArrayIndexOutOfBoundsException, and a null or blank value
		// gives a plain font.
		if(styleValue != null && (styleValue == null || styleValue.trim().length() != 0))
		{
			String styleName = unnamed.Constants.FONT_STYLES[Integer.parseInt(styleValue)];
			// Maps the style name to java.awt.Font constants: PLAIN is 0, BOLD is 1, ITALIC is 2,
			// and any other name is 3, which is BOLD plus ITALIC.
			if(styleName.equals("PLAIN"))
				fontStyle = 0;
			else
			if(styleName.equals("BOLD"))
				fontStyle = 1;
			else
			if(styleName.equals("ITALIC"))
				fontStyle = 2;
			else
				fontStyle = 3;
		} else
		{
			fontStyle = 0;
		}
		font = new java.awt.Font(fontName, fontStyle, fontSize);
		return font;
	}

	public void setBudgetFont(java.awt.Font font)  {
		try
		{
			budgetFont = font;
		}
		catch(unnamed.StateException e) { }
	}

	public java.awt.Font getDefaultFont()  {
		if(defaultFont == null)
		{
			// Unlike getBudgetFont, this keeps the preference style as it is, and the result stays
			// cached until setDefaultFont replaces it.
			defaultFont = createBudgetFont();
			// A font of exactly size 8 is swapped for a 7.6-point copy made by deriveFont; every
			// other size is kept.
			if(defaultFont.getSize() == 8)
				defaultFont = defaultFont.deriveFont(7.6F);
		}
		return defaultFont;
	}

	public void setDefaultFont(java.awt.Font font)  {
		try
		{
			defaultFont = font;
		}
		catch(unnamed.StateException e) { }
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean flag)  {
		try
		{
			expanded = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.Printer getPrinter()  {
		// Falls back to Printer.getDefault on first use, or whenever the field has been set to
		// null.
		if(printer == null)
			printer = unnamed.Printer.getDefault();
		return printer;
	}

	public void setPrinter(unnamed.Printer printer)  {
		try
		{
			this.printer = printer;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.PrintPreview getPrintPreview()  {
		// The preview is created with the printer that getPrinter returns at that moment; a later
		// setPrinter call does not replace the preview held here.
		if(previewPane == null)
			previewPane = unnamed.PrintPreview.create(getPrinter(), 0);
		return previewPane;
	}

	public void setPrintPreview(unnamed.PrintPreview printPreview)  {
		try
		{
			previewPane = printPreview;
		}
		catch(unnamed.StateException e) { }
	}

	public boolean isAutoSave() {
		return autoSave;
	}

	public void setAutoSave(boolean flag)  {
		try
		{
			autoSave = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public int getScale() {
		return scale;
	}

	public void setScale(int i)  {
		try
		{
			scale = i;
		}
		catch(unnamed.StateException e) { }
	}

	public boolean isPrintSetupVisible() {
		return printSetupVisible;
	}

	public void setPrintSetupVisible(boolean flag)  {
		try
		{
			printSetupVisible = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.ErrorLogger getSession() {
		return session;
	}

	public unnamed.PageLayout getReportViewer()  {
		// Created with the no-argument constructor on first use and kept until setReportViewer
		// replaces it.
		if(reportViewer == null)
			reportViewer = new unnamed.PageLayout();
		return reportViewer;
	}

	public void setReportViewer(unnamed.PageLayout pageLayout)  {
		try
		{
			reportViewer = pageLayout;
		}
		catch(unnamed.StateException e) { }
	}

	public void refreshReportViewer()  {
		// getReportViewer fills the field as a side effect, so reportViewer is non-null by the
		// time refresh is called.
		if(reportViewer == null)
			getReportViewer();
		reportViewer.refresh();
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean flag)  {
		try
		{
			modified = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public void setEventHandler(unnamed.EventHandler eventHandler)  {
		try
		{
			this.eventHandler = eventHandler;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.EventHandler getEventHandler() {
		return eventHandler;
	}

	public unnamed.Template getDefaultLayout() {
		// Not cached: each call asks TemplateFactory.create(false) for the template.
		return unnamed.TemplateFactory.create(false);
	}

	public void setSession(unnamed.ErrorLogger errorLogger)  {
		try
		{
			session = errorLogger;
		}
		catch(unnamed.StateException e) { }
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean flag)  {
		try
		{
			dirty = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.CommandBar getCommandBar() {
		return commandBar;
	}

	public void setCommandBar(unnamed.CommandBar commandBar)  {
		try
		{
			this.commandBar = commandBar;
		}
		catch(unnamed.StateException e) { }
	}

	public javax.swing.JTabbedPane getTabbedPane() {
		return tabbedPane;
	}

	public void setTabbedPane(javax.swing.JTabbedPane jTabbedPane)  {
		try
		{
			tabbedPane = jTabbedPane;
		}
		catch(unnamed.StateException e) { }
	}

	public int getLineCount() {
		return lineCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void addLines(int i)  {
		try
		{
			lineCount += i;
		}
		catch(unnamed.StateException e) { }
	}

	public void addPages(int i)  {
		try
		{
			pageCount += i;
		}
		catch(unnamed.StateException e) { }
	}

	public void addItems(int i)  {
		try
		{
			itemCount += i;
		}
		catch(unnamed.StateException e) { }
	}

	/**
	 * Subtracts only while the count is positive, without clamping. With lineCount 2,
	 * removeLines(5) leaves -3, and further removeLines calls do nothing until addLines raises the
	 * count above zero.
	 */
	public void removeLines(int i) {
		if(lineCount > 0)
			lineCount -= i;
	}

	/**
	 * Same guard as removeLines: with pageCount 1, removePages(3) gives -2, and later removals are
	 * skipped while the count stays at or below zero.
	 */
	public void removePages(int i) {
		if(pageCount > 0)
			pageCount -= i;
	}

	/**
	 * Unlike removeLines and removePages, this reduces itemCount with no check on its current
	 * value.
	 */
	public void removeItems(int i)  {
		try
		{
			itemCount -= i;
		}
		catch(unnamed.StateException e) { }
	}

	/**
	 * Static and public, so it is shared regardless of the instance; the static initializer sets
	 * it to 0 when the class loads.
	 */
	public static int counter = 0;

	public void setActiveAppId(int i) {
		// The id is stored first and then echoed to standard output when EPBudgeting.DEBUG is set.
		activeAppId = i;
		if(EPBudgeting.DEBUG)
			System.out.println("Active App " + i);
	}

	public int getActiveAppId() {
		return activeAppId;
	}

	public void setListModel(javax.swing.DefaultListModel defaultListModel)  {
		try
		{
			listModel = defaultListModel;
		}
		catch(unnamed.StateException e) { }
	}

	public javax.swing.DefaultListModel getListModel() {
		return listModel;
	}

	public void setColumnWidth(int i)  {
		try
		{
			columnWidth = i;
		}
		catch(unnamed.StateException e) { }
	}

	public int getColumnWidth() {
		return columnWidth;
	}

	public void setRowHeight(int i)  {
		try
		{
			rowHeight = i;
		}
		catch(unnamed.StateException e) { }
	}

	public int getRowHeight() {
		return rowHeight;
	}

	public void setCurrentFile(String s)  {
		try
		{
			currentFile = s;
		}
		catch(unnamed.StateException e) { }
	}

	public String getCurrentFile() {
		return currentFile;
	}

	public void setRowCount(int i)  {
		try
		{
			rowCount = i;
		}
		catch(unnamed.StateException e) { }
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setMainFrame(javax.swing.JFrame jFrame)  {
		try
		{
			mainFrame = jFrame;
		}
		catch(unnamed.StateException e) { }
	}

	public javax.swing.JFrame getMainFrame() {
		return mainFrame;
	}

	public void setActiveController(unnamed.Controller controller)  {
		try
		{
			activeController = controller;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.Controller getActiveController() {
		return activeController;
	}

	public void setMainDesktop(javax.swing.JDesktopPane desktopPane)  {
		try
		{
			mainDesktop = desktopPane;
		}
		catch(unnamed.StateException e) { }
	}

	public javax.swing.JDesktopPane getMainDesktop() {
		return mainDesktop;
	}

	public void setSecondaryDesktop(javax.swing.JDesktopPane desktopPane)  {
		try
		{
			secondaryDesktop = desktopPane;
		}
		catch(unnamed.StateException e) { }
	}

	public javax.swing.JDesktopPane getSecondaryDesktop() {
		return secondaryDesktop;
	}

	public void setPrimaryPanel(unnamed.ComponentGroup componentContainer)  {
		try
		{
			primaryPanel = componentContainer;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.ComponentGroup getPrimaryPanel() {
		return primaryPanel;
	}

	public void setSecondaryPanel(unnamed.ComponentGroup componentContainer)  {
		try
		{
			secondaryPanel = componentContainer;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.ComponentGroup getSecondaryPanel() {
		return secondaryPanel;
	}

	public void setCurrentView(unnamed.FocusTarget view)  {
		try
		{
			currentView = view;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.FocusTarget getCurrentView() {
		return currentView;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean flag)  {
		try
		{
			locked = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.BudgetCalculator getCalculator() {
		return calculator;
	}

	public void setCalculator(unnamed.BudgetCalculator calculator)  {
		try
		{
			this.calculator = calculator;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.FocusTarget getSecondaryView() {
		return secondaryView;
	}

	public void setSecondaryView(unnamed.FocusTarget view)  {
		try
		{
			secondaryView = view;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.BudgetFrame getActiveTemplate()  {
		try
		{
			// Expects an active controller to have been set. Returns null when that controller has
			// no budgetPanel, otherwise the BudgetFrame reached through the panel's model.
			if(getActiveController().budgetPanel != null)
				return getActiveController().budgetPanel.getModel().getBudgetFrame();
			else
				return null;
		}
		catch(unnamed.StateException e)
		{
			return null;
		}
	}

	public boolean hasFrameTitled(javax.swing.JDesktopPane desktopPane, String title)  {
		// Scans every internal frame on the given desktop and returns true at the first one whose
		// title equals title exactly, case included; a desktop with no frames gives false.
		javax.swing.JInternalFrame frames[] = desktopPane.getAllFrames();
		if(frames != null)
		{
			for(int i = 0; i < frames.length; i++)
				if(frames[i].getTitle().equals(title))
					return true;

		}
		return false;
	}

	public java.util.HashMap getRegistryMap() {
		return registryMap;
	}

	public void setRegistryMap(java.util.HashMap hashMap)  {
		try
		{
			registryMap = hashMap;
		}
		catch(unnamed.StateException e) { }
	}

	public void setDataSource(unnamed.DataSource dataSource)  {
		try
		{
			this.dataSource = dataSource;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.DataSource getDataSource() {
		return dataSource;
	}

	public void setOutputWriter(unnamed.OutputWriter outputWriter)  {
		try
		{
			this.outputWriter = outputWriter;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.OutputWriter getOutputWriter() {
		return outputWriter;
	}

	public boolean isBusy() {
		return busy;
	}

	public void setBusy(boolean flag)  {
		try
		{
			busy = flag;
		}
		catch(unnamed.StateException e) { }
	}

	public unnamed.ViewLayout getLayoutManager() {
		return layoutManager;
	}

	public void setLayoutManager(unnamed.ViewLayout layoutManager)  {
		try
		{
			this.layoutManager = layoutManager;
		}
		catch(unnamed.StateException e) { }
	}

	/**
	 * Holds the single instance made by getInstance.
	 */
	private static unnamed.AppState instance = null;
	private unnamed.ViewLayout layoutManager;
	private javax.swing.JDesktopPane mainDesktop;
	private javax.swing.JDesktopPane secondaryDesktop;
	private unnamed.ComponentGroup primaryPanel;
	private unnamed.ComponentGroup secondaryPanel;
	private unnamed.FocusTarget currentView;
	private javax.swing.JFrame mainFrame;
	private unnamed.Controller activeController;
	private String currentFile;
	private javax.swing.DefaultListModel listModel;
	/**
	 * Column width and row height both start at 20 until a setter changes them.
	 */
	private int columnWidth = 20;
	private int rowHeight = 20;
	private int rowCount;
	private int activeAppId;
	private int lineCount;
	private int pageCount;
	private int itemCount;
	private javax.swing.JTabbedPane tabbedPane;
	private unnamed.CommandBar commandBar;
	private boolean dirty;
	private unnamed.ErrorLogger session;
	private boolean locked;
	/**
	 * enabled, autoSave and showTitles start true; every other boolean flag here starts false.
	 */
	private boolean enabled = true;
	private unnamed.BudgetCalculator calculator;
	private unnamed.FocusTarget secondaryView;
	private unnamed.PageLayout reportViewer;
	private int scale = unnamed.Mode.DEFAULT_SCALE;
	private boolean autoSave = true;
	private unnamed.Printer printer;
	private unnamed.PrintPreview previewPane;
	private boolean printSetupVisible;
	private boolean expanded;
	/**
	 * Both font fields stay null until first read, when their getters fill them from
	 * createBudgetFont.
	 */
	private java.awt.Font defaultFont;
	private java.awt.Font budgetFont;
	private java.util.HashMap registryMap;
	private boolean printSetupPreviewUp;
	/**
	 * Navigation history, used last-in first-out through pushHistory and popHistory.
	 */
	private java.util.Stack<unnamed.Mode> historyStack = new java.util.Stack<>();
	private java.util.ArrayList pendingItems = new java.util.ArrayList<>();
	private boolean modified;
	private unnamed.EventHandler eventHandler;
	private boolean busy;
	/**
	 * Formats whole numbers without grouping separators and with a leading minus sign, so -1234567
	 * formats as -1234567.
	 */
	public java.text.DecimalFormat integerFormat = new java.text.DecimalFormat("##########0;-##########0");
	/**
	 * Groups thousands with commas, rounds away fractions and puts negatives in parentheses, so
	 * -1234.6 formats as (1,235).
	 */
	public java.text.DecimalFormat amountFormat = new java.text.DecimalFormat("###,###;(###,###)");
	private unnamed.DataSource dataSource;
	private unnamed.OutputWriter outputWriter;
	private boolean ready;
	private boolean offline;
	private boolean verified;
	private boolean showTitles = true;
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	public static final int STATE_6 = 6;
	public static final int STATE_7 = 7;
	public static final int STATE_8 = 8;
	public static final int STATE_9 = 9;
	public static final int STATE_10 = 10;
	public static final int STATE_11 = 11;
	public static final int STATE_12 = 12;
	public static final int STATE_13 = 13;

	static 
	{
		// Runs after the field initializers above it in textual order, so instance is null and
		// counter is 0 once the class loads.
		try
		{
			instance = null;
			counter = 0;
		}
		catch(StateException e) { }
	}
}
