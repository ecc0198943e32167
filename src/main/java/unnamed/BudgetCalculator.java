/*
 * Recalculates a budget document and then refreshes the screen. Each static recalculate method
 * calls a calculate* selector on the instance returned by app.getCalculator(). The selector sets
 * the mode fields (start line and group, strict, complete, skip and recalc-all flags) and then
 * runs a pass, which binds a document, panel and view to instance fields, runs runCalculation and
 * clears them again. runCalculation descends from lines to accounts to entries: it computes
 * entries, applies percent and rate fringes with cutoffs, rolls amounts and fringe and
 * section-cell totals into subtotal rows, then runs distributors and fills the section cells. The
 * refresh helpers redraw pages or rows and, when the pass succeeded, the command bar and open
 * views.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;
import com.epservices.ui.SwingWorker;
import com.epservices.util.EPMath;

import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

//****************************************************************************
// CLASS BudgetCalculator
//****************************************************************************

public class BudgetCalculator
{
  /**
   * Application state shared by all static methods; it is looked up once at class load and reaches
   * the calculator, the active controller and the views. If getInstance throws during loading the
   * field stays null.
   */
  private static AppState app;
  
  static
  {
    try
    {
      app = AppState.getInstance();
    }
    catch (BudgetException ex)
    {
    }
  }

  // component derived/initialized data structures
  private ComponentGroup grid;
  /**
   * View passed to each entry's calculate call. It is set for the length of one pass only and is
   * null between passes.
   */
  private FocusTarget tableModel;

  /**
   * Document being calculated in the current pass. applyPeriodsToEntry and the helpers read it, so
   * they must run inside a pass that has set it.
   */
  private BudgetDocument budget;
  /**
   * Fringe records of the document, loaded at the start of each pass. Position i in this list is
   * fringe bucket i in every Accumulator and in entry fringe amounts.
   */
  private ItemList allocations;
  /**
   * Section cells of the document, loaded per pass. Index i is the cell index used by hasCell, the
   * cell totals and bucketTotals.
   */
  private ItemList resultCells;
  /**
   * Distributor methods of the document, looked up by the id that type 3 rows carry.
   */
  private ItemList methods;

  // state information
  private BudgetLine startLine;
  /**
   * When set, calculateLineChildren recomputes only this account of the start line. The other
   * accounts add their stored amounts to the sums.
   */
  private Account startGroup;
  /**
   * Passed as the full flag to calculateEntry for type 1 entries, choosing calculateFull over
   * calculate.
   */
  private boolean completeCalc;
  /**
   * When true, the first child that fails to calculate ends the pass with false before any totals
   * are written. When false, the pass goes on and the failed child's stored amounts are used.
   */
  private boolean strict;
  /**
   * When true, calculateEntry leaves entries unrecomputed and counts them as successes, so only
   * periods and sums are rebuilt.
   */
  private boolean skipCalc;
  /**
   * When true, runCalculation calls calculateLineChildren for no line and only re-sums the amounts
   * the lines already hold.
   */
  private boolean recalcAll;
  /**
   * Start measure of the document's settings, refreshed at the start of each pass.
   */
  private CurrencyItem startMeasure;
  /**
   * End measure of the document's settings; calculateGroupChildren copies it into every type 4
   * entry before computing it.
   */
  private CurrencyItem endMeasure;
  /**
   * Settings of the document under calculation. The level, percent mode, fringe mode and cutoff
   * factor read by the helpers all come from here.
   */
  private BudgetSettings settings;


  // working data structure - having grand total values
  private Accumulator totals;
  /**
   * Per section index, the summed fringe totals of the non-excluded entries in that section. It is
   * rebuilt empty each pass and handed to the section cells at the end.
   */
  private HashMap<Integer, Accumulator> bucketTotals;

  /**
   * Filter keywords for the next pass. When non-null, a type 1 entry is recomputed only if one of
   * its column tokens equals a key, ignoring case. Null means every entry is recomputed.
   */
  private static String[] filterKeys = null;

  //--------------------------------------------------------------------------
  // MORE PUBLIC CALCULATION FUNCTIONS
  //--------------------------------------------------------------------------

  //**************************************************************************
  // recalculateAll
  //**************************************************************************

  public static void recalculateAll()
  {
    try
    {
      // Recalc-all mode recomputes no line. Stored line amounts are re-summed into the totals,
      // then all pages and views are refreshed.
      updateScreen(app.getCalculator().calculateAll());
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // recalculateLine
  //**************************************************************************

  public static void recalculateLine(BudgetLine theLine, boolean strict)
  {
    try
    {
      // Only theLine's accounts are recomputed; the other lines add their stored amounts. A strict
      // failure returns false, so updateScreen redraws the pages but skips the view refresh.
      updateScreen(app.getCalculator().calculateLineSimple(theLine, strict));
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // recalculateLineFlags
  //**************************************************************************

  public static void recalculateLineFlags(BudgetLine theLine,
                                          boolean strict,
                                          boolean bComplete)
  {
    try
    {
      // Same as recalculateLine, but bComplete makes the line's type 1 entries use calculateFull.
      updateScreen(app.getCalculator().calculateLineOptions(theLine, strict, bComplete));
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // recalculateGroup
  //**************************************************************************

  public static void recalculateGroup(Account theGroup, boolean strict)
  {
    try
    {
      // Only theGroup, inside its own line, is recomputed. Then every page is redrawn.
      updateScreen(app.getCalculator().calculateGroupOptions(theGroup, strict, false));
    }
    catch (BudgetException ex)
    {
    }
  }
  
  //**************************************************************************
  // recalculateByType
  //**************************************************************************

  public static void recalculateByType(String theType,
                                       int theCatRow, 
                                       BudgetEntry theEntry,
                                       boolean strict)
  {
    // The entry's account is recomputed, and theType then chooses which screen part is redrawn. A
    // type string matching none of the three branches still recalculates but redraws nothing.
    boolean success = app.getCalculator().calculateGroupOptions(theEntry.getAccount(), strict, false);

    if ( theType.equals("Fringe") )
      refreshFringe(success, theEntry);
    else if ( theType.equals("Group") )
      refreshGroup(success, theEntry, theCatRow);
    else if ( theType.equals("FringeRange") )
      refreshFringeRange(success, theEntry);
  }

  //**************************************************************************
  // recalculateByTypeList
  //**************************************************************************

  public static void recalculateByTypeList(String theType,
                                           int theCatRow,
                                           List<BudgetEntry> entries,
                                           boolean strict)
  {
    // A null or empty list does nothing. Otherwise only the first entry's account is recalculated,
    // once, and each entry in the list is refreshed with that single result.
    if( entries != null && entries.size() > 0 ) {
      boolean success =
        app.getCalculator().calculateGroupOptions(entries.get(0).getAccount(), strict, false);

      for(BudgetEntry theEntry : entries){
        if ( theType.equals("Fringe") )
          refreshFringe(success, theEntry);
        else if ( theType.equals("Group") )
          refreshGroup(success, theEntry, theCatRow);
        else if ( theType.equals("FringeRange") )
          refreshFringeRange(success, theEntry);
      }
    }
  }

  //**************************************************************************
  // recalculateGroupFlags
  //**************************************************************************

  public static void recalculateGroupFlags(Account theGroup,
                                           boolean strict,
                                           boolean bComplete)
  {
    try
    {
      // Always redraws all pages. The category row index 0 is not -1, so the refresh step always
      // runs.
      recalculateGroupAt(theGroup, strict, bComplete, true, 0);
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // recalculateGroupOptions
  //**************************************************************************

  public static void recalculateGroupOptions(Account theGroup,
                                             boolean strict,
                                             boolean bComplete,
                                             boolean bUpdateAllPages)
  {
    try
    {
      // Passes category row 0, which is never -1, so the screen is always refreshed;
      // bUpdateAllPages chooses all pages or one row.
      recalculateGroupAt(theGroup, strict, bComplete, bUpdateAllPages, 0);
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // recalculateGroupAt
  //**************************************************************************

  public static void recalculateGroupAt(Account theGroup,
                                        boolean strict,
                                        boolean bComplete,
                                        boolean bUpdateAllPages,
                                        int theCatRow)
  {
    boolean success = app.getCalculator().calculateGroupOptions(theGroup, strict, bComplete );

    // A category row of -1 suppresses every screen update. Any other value redraws either all
    // pages or only theGroup's row at theCatRow.
    if (theCatRow != -1)
      refreshScreen(success, bUpdateAllPages, theGroup, theCatRow);
  }

  //**************************************************************************
  // recalculateGroupUpdate
  //**************************************************************************

  public static void recalculateGroupUpdate(Account theGroup, boolean strict)
  {
    try
    {
      // Redraws all pages after a skip-calc pass over theGroup.
      recalculateGroupAndScreen(theGroup, strict, true);
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // recalculateGroupAndScreen
  //**************************************************************************

  public static void recalculateGroupAndScreen(Account theGroup,
                                               boolean strict,
                                               boolean bUpdateAllPages)
  {
    try
    {
      // calculateGroup sets skipCalc, so the group's entries keep their stored amounts. Only
      // periods, fringes and the group, line and document sums are rebuilt before the redraw.
      boolean success = app.getCalculator().calculateGroup(theGroup, strict);
      refreshScreen(success, bUpdateAllPages, theGroup, 0);
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // recalculateGroupPartial
  //**************************************************************************

  public static void recalculateGroupPartial(Account theGroup,
                                             boolean strict,
                                             boolean bUpdateAllPages,
                                             boolean bUpdateScreen)
  {
    // Same skip-calc pass as recalculateGroupAndScreen; the redraw happens only when bUpdateScreen
    // is true.
    boolean success = app.getCalculator().calculateGroup(theGroup, strict);
    if (bUpdateScreen)
      refreshScreen(success, bUpdateAllPages, theGroup, 0);
  }

  //**************************************************************************
  // recalculateGroupEntry
  //**************************************************************************

  public static void recalculateGroupEntry(Account theGroup,
                                           boolean strict,
                                           boolean bUpdateAllPages,
                                           boolean bUpdateScreen,
                                           int theRow,
                                           int theCatRow,
                                           BudgetRow theEntry)
  {
    boolean success = app.getCalculator().calculateGroup(theGroup, strict);

    // The single entry row is redrawn first. The group row or all pages follow, whatever
    // bUpdateScreen is.
    if (bUpdateScreen)
      ScreenUpdater.updateEntry(app.getCurrentView(), theCatRow, theRow, (BudgetEntry)theEntry);

    refreshScreen(success, bUpdateAllPages, theGroup, theCatRow);
  }

  //**************************************************************************
  // recalculateFiltered
  //**************************************************************************

  public static void recalculateFiltered(final boolean bComplete,
                                         final String[] keys)
  {
  	try
  	{
      // Kept so that finished can put the cursor back once the background calculation is done.
      Cursor originalCursor = app.getMainFrame().getCursor();
      EPBudgeting.setCursor(app.getMainFrame(), 
                                new Cursor(Cursor.WAIT_CURSOR));


      final BudgetWindow frame =
        app.getActiveController().workspace.getFrame();
      // The frame's glass pane is shown for the length of the worker's run and hidden again in
      // finished.
      if (frame != null && frame.getGlassPane() != null)
        frame.getGlassPane().setVisible(true);

      SwingWorker worker = new SwingWorker()
      {
        // Carries the pass result from construct to finished; it stays false if the calculation
        // throws.
        public boolean result = false;

        //Compute the value.
        public Object construct()
        {
          try
          {
            // The keys must be in place before calculateBudget, because calculateGroupChildren
            // reads the static field during the pass.
            setFilterKeys(keys);
            // Strict whole-document pass: no start line or group, so every line and account is
            // considered.
            result = app.getCalculator().calculateBudget(bComplete);
          }
          catch (BudgetException ex)
          {
          }
          return null;
        }

        // Runs after the construct method has returned.
        public void finished()
        {
          try
          {
           refreshBudgetScreen(result);
           // The keys are cleared after the refresh, so later passes recompute every entry again;
           // the filter field on the command bar is emptied to match.
           setFilterKeys((String[])null);
           app.getActiveController().getCommandBar()
              .getFilterPanel().getFilterField().clear();

           EPBudgeting.setCursor(app.getMainFrame(), 
                                     originalCursor);

           if (frame != null && frame.getGlassPane() != null)
             frame.getGlassPane().setVisible(false);
          }
          catch (BudgetException ex)
          {
          }
        }
      };
      // Only the set-up runs in the caller. The calculation and refresh happen in the worker's
      // construct and finished methods.
      worker.start();
  	}
  	catch (Exception ex)
  	{	
  	  ex.printStackTrace(System.err);
  	}
  }
  
  //**************************************************************************
  // recalculateBudget
  //**************************************************************************

  public static void recalculateBudget(boolean bComplete)
  {
  	try
  	{
      // Strict whole-document pass, then all pages are redrawn and, on success, the views are
      // refreshed.
      updateScreen(app.getCalculator().calculateBudget(bComplete));
  	}
    catch (Exception ex)
    {	
      ex.printStackTrace(System.err);
    }
  }

  //**************************************************************************
  // recalculateFrom
  //**************************************************************************

  public static void recalculateFrom(boolean bComplete, int theWindow)
  {
    try
    {
      // Same whole-document pass, but only the window numbered theWindow is redrawn.
      refreshAt(app.getCalculator().calculateBudget(bComplete), theWindow);
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // recalculateWithDistributor
  //**************************************************************************

  public static void recalculateWithDistributor(boolean bComplete,
                                                BudgetLine theLine,
                                                Distributor theBucket)
  {
    // Non-strict pass starting at theLine. The distributor's display is updated only when the pass
    // succeeded, and the general screen refresh runs in both cases.
    boolean success =
      app.getCalculator().calculateLineOptions(theLine, false, bComplete);

    if (success)
      ScreenUpdater.updateDistributor(theBucket);

    updateScreen(success);
  }

  //**************************************************************************
  // updateScreen
  //**************************************************************************

  private static void updateScreen(boolean bRecalculate)
  {
    try
    {
      // Always redraws all pages, so the null row and category 0 are never used here.
      refreshScreen(bRecalculate, true, null, 0);
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // refreshScreen
  //**************************************************************************

  private static void refreshScreen(boolean bRecalculate,
                                    boolean bUpdateAllPages,
                                    BudgetRow theRow,
                                    int theCatRow)
  {
  	try
  	{
      System.out.println("*******updateScreen: bUpdateAllPages: " + bUpdateAllPages);
      
      // With bUpdateAllPages false, only theRow at theCatRow is redrawn; callers that pass a null
      // row always pass true.
      if (bUpdateAllPages)
        ScreenUpdater.updateAllPages();
      else
        ScreenUpdater.updateRow(theRow, theCatRow);

      // The command bar and views are refreshed only after a successful pass. Each view is skipped
      // when the controller returns null for it.
      if (bRecalculate)
      {
        // This local shadows the static field and fetches the singleton again.
        AppState app = AppState.getInstance();
        app.getCommandBar().refresh();

        if ((app.getActiveController().getViews().getSummaryView()) != null)
          app.getActiveController().getViews().getSummaryView().refresh();
        if ((app.getActiveController().getViews().getTotalsView()) != null)
          app.getActiveController().getViews().getTotalsView().update();
        if ((app.getActiveController().getViews().getReportView()) != null)
          app.getActiveController().getViews().getReportView().reload();
        if ((app.getActiveController().getViews().getDetailView()) != null)
          app.getActiveController().getViews().getDetailView().reload();
      }
  	}
  	catch (BudgetException ex)
  	{
  	}
  }

  //**************************************************************************
  // refreshAt
  //**************************************************************************

  private static void refreshAt(boolean bRecalculate, int theWindow)
  {
    // Redraws a single window and then runs the same view refresh as refreshScreen.
    ScreenUpdater.updateWindow(theWindow);

    if (bRecalculate)
    {
      AppState app = AppState.getInstance();
      app.getCommandBar().refresh();

      if ((app.getActiveController().getViews().getSummaryView()) != null)
        app.getActiveController().getViews().getSummaryView().refresh();
      if ((app.getActiveController().getViews().getTotalsView()) != null)
        app.getActiveController().getViews().getTotalsView().update();
      if ((app.getActiveController().getViews().getReportView()) != null)
        app.getActiveController().getViews().getReportView().reload();
      if ((app.getActiveController().getViews().getDetailView()) != null)
        app.getActiveController().getViews().getDetailView().reload();
    }
  }

  //**************************************************************************
  // refreshFringeRange
  //**************************************************************************

  private static void refreshFringeRange(boolean bRecalculate,
                                         BudgetEntry theEntry)
  {
    // Redraws the fringe range of theEntry, then does the same view refresh as refreshScreen when
    // bRecalculate is true.
    ScreenUpdater.updateFringeRange(theEntry);

    if (bRecalculate)
    {
      AppState app = AppState.getInstance();
      app.getCommandBar().refresh();

      if ((app.getActiveController().getViews().getSummaryView()) != null)
        app.getActiveController().getViews().getSummaryView().refresh();
      if ((app.getActiveController().getViews().getTotalsView()) != null)
        app.getActiveController().getViews().getTotalsView().update();
      if ((app.getActiveController().getViews().getReportView()) != null)
        app.getActiveController().getViews().getReportView().reload();
      if ((app.getActiveController().getViews().getDetailView()) != null)
        app.getActiveController().getViews().getDetailView().reload();
    }
  }

  //**************************************************************************
  // refreshFringe
  //**************************************************************************

  private static void refreshFringe(boolean bRecalculate, BudgetEntry theEntry)
  {
    // Redraws the fringe display of theEntry, then refreshes the views on success as refreshScreen
    // does.
    ScreenUpdater.updateFringe(theEntry);

    if (bRecalculate)
    {
      AppState app = AppState.getInstance();
      app.getCommandBar().refresh();

      if ((app.getActiveController().getViews().getSummaryView()) != null)
        app.getActiveController().getViews().getSummaryView().refresh();
      if ((app.getActiveController().getViews().getTotalsView()) != null)
        app.getActiveController().getViews().getTotalsView().update();
      if ((app.getActiveController().getViews().getReportView()) != null)
        app.getActiveController().getViews().getReportView().reload();
      if ((app.getActiveController().getViews().getDetailView()) != null)
        app.getActiveController().getViews().getDetailView().reload();
    }
  }

  //**************************************************************************
  // refreshGroup
  //**************************************************************************

  private static void refreshGroup(boolean bRecalculate,
                                   BudgetEntry theEntry,
                                   int theCatRow)
  {
    // Redraws theEntry's group at theCatRow, then refreshes the views on success as refreshScreen
    // does.
    ScreenUpdater.updateGroup(theEntry, theCatRow);

    if (bRecalculate)
    {
      AppState app = AppState.getInstance();
      app.getCommandBar().refresh();

      if ((app.getActiveController().getViews().getSummaryView()) != null)
        app.getActiveController().getViews().getSummaryView().refresh();
      if ((app.getActiveController().getViews().getTotalsView()) != null)
        app.getActiveController().getViews().getTotalsView().update();
      if ((app.getActiveController().getViews().getReportView()) != null)
        app.getActiveController().getViews().getReportView().reload();
      if ((app.getActiveController().getViews().getDetailView()) != null)
        app.getActiveController().getViews().getDetailView().reload();
    }
  }

  //**************************************************************************
  // applyPeriodsToEntry
  //**************************************************************************

  public void applyPeriodsToEntry(BudgetEntry theEntry)
  {
    try
    {
      // Periods come from the settings of the document being calculated.
      BudgetSettings settings =
        budget.getSettings();

      // The entry takes the period unit and the start and end measures of the current document.
      // This happens after each successful entry calculation and for each type 4 row in
      // calculateGroupEntries.
      theEntry.setPeriods(settings.getPeriodUnit(),
                             settings.getStartMeasure(), settings.getEndMeasure());
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // calculateAll
  //**************************************************************************

  private final boolean calculateAll()
  {
    try
    {
      // No start line or group, and recalcAll set: runCalculation re-sums the stored line amounts
      // without descending into any line.
      startLine = null;
      startGroup = null;
      completeCalc = false;
      strict = false;
      skipCalc = false;
      recalcAll = true;

      return(calculateCurrent());
    }
    catch (BudgetException ex)
    {
      return(false);
    }
  }

  //**************************************************************************
  // calculateLineSimple
  //**************************************************************************

  private final boolean calculateLineSimple(BudgetLine theLine, boolean strict)
  {
    try
    {
      // Only theLine is descended into, and every account in it is recomputed because startGroup
      // is null.
      startLine = theLine;
      startGroup = null;
      completeCalc = false;
      this.strict = strict;
      skipCalc = false;
      recalcAll = false;

      return(calculateCurrent());
    }
    catch (BudgetException ex)
    {
      return(false);
    }
  }

  //**************************************************************************
  // calculateLineOptions
  //**************************************************************************

  private final boolean calculateLineOptions(BudgetLine theLine,
                                             boolean strict,
                                             boolean bComplete)
  {
    try
    {
      // Like calculateLineSimple, but completeCalc lets the caller choose calculateFull for type 1
      // entries.
      startLine = theLine;
      startGroup = null;
      completeCalc = bComplete;
      this.strict = strict;
      skipCalc = false;
      recalcAll = false;

      return(calculateCurrent());
    }
    catch (BudgetException ex)
    {
      return(false);
    }
  }

  //**************************************************************************
  // calculateGroupOptions
  //**************************************************************************

  private final boolean calculateGroupOptions(Account theGroup,
                                              boolean strict,
                                              boolean bComplete)
  {
    try
    {
      // The start line is the group's own line, so runCalculation enters only that line and
      // calculateLineChildren recomputes only this group.
      startLine = theGroup.getLine();
      startGroup = theGroup;
      completeCalc = bComplete;
      this.strict = strict;
      skipCalc = false;
      recalcAll = false;

      return(calculateCurrent());
    }
    catch (BudgetException ex)
    {
      return(false);
    }
  }

  //**************************************************************************
  // calculateGroup
  //**************************************************************************

  private final boolean calculateGroup(Account theGroup, boolean strict)
  {
    try
    {
      // Same targeting as calculateGroupOptions, but skipCalc keeps every entry's stored amount.
      startLine = theGroup.getLine();
      startGroup = theGroup;
      completeCalc = false;
      this.strict = strict;
      skipCalc = true;
      recalcAll = false;

      return(calculateCurrent());
    }
    catch (BudgetException ex)
    {
      return(false);
    }
  }

  //**************************************************************************
  // calculateBudget
  //**************************************************************************

  public boolean calculateBudget(boolean bComplete)
  {
    if (EPBudgeting.DEBUG)
    {
      System.out.println("calculateEntireBudget: " + new Date() +
                       " Complete Calculation? = " + bComplete);
    }

    // Everything is recomputed, strict, so the first failing line or group stops the pass.
    startLine = null;
    startGroup = null;
    completeCalc = bComplete;
    strict = true;
    skipCalc = false;
    recalcAll = false;

    return(calculateCurrent());
  }

  //***************************************************************************
  // calculateBudgetFor
  //***************************************************************************

  public boolean calculateBudgetFor(boolean bComplete, BudgetDocument theBudget)
  {
    if (EPBudgeting.DEBUG)
    {
      System.out.println("calculateEntireBudget: " + new Date() +
                   " Complete Calculation? = " + bComplete);
    }

    startLine = null;
    startGroup = null;
    completeCalc = bComplete;
    strict = true;
    skipCalc = false;
    recalcAll = false;

    // Same settings as calculateBudget, but runs against theBudget through calculateDocument
    // instead of the workspace document.
    return(calculateDocument(theBudget));
  }

  //***************************************************************************
  // rollUpGroups
  //***************************************************************************

  public void rollUpGroups(BudgetDocument theBudget)
  {
    // Walks the document's lines. For each line with more than one account, each account is
    // re-summed by calculateGroupEntries and its amount is added to the line's total.
    Enumeration lines  = Collections.enumeration(theBudget.getRows());

    ArrayList rows = null;
    BudgetLine line = null;
    Account group = null;
    double total = 0.0;

    // iterate thru the summary lines doing roll up to account summary lines
    while(lines.hasMoreElements()) {
      line = (BudgetLine)lines.nextElement();
      if(line != null)
      {
        rows = line.getAccounts();
        if(rows != null && rows.size() > 1) {
          for(int i=0; i < rows.size(); i++) {
            group = (Account)rows.get(i);
            calculateGroupEntries(group);
            total += group.getAmount();
          }
        }
        if(line.getType() == 1)
          line.setAmount(total);
        // Reset per line, so each line's total covers only its own accounts.
        total = 0.0;
      }
    }
  }

  //**************************************************************************
  // calculateGroupEntries
  //**************************************************************************

  private final boolean calculateGroupEntries(Account theGroup)
  {
    // Re-sums a group from the amounts its entries already hold. Unlike calculateGroupChildren it
    // calls no entry calculation; it only rounds, reapplies periods to type 4 rows, applies
    // fringes and rebuilds the totals.
    BudgetEntry entry;
    // Start index of the next fringe range; it is 0 until an entry marks itself as a sum row.
    int lastGenRow = 0;
    // Included type 1 amounts since the last type 4 row; that row takes the sum as its rate.
    double genSum = 0.0;
    // Included type 1 and type 4 amounts since the last type 5 row, which takes the sum and resets
    // it.
    double lastLineSum = 0.0;
    // Included type 1 and type 4 amounts over the whole group; it becomes the group amount.
    double rollingSum = 0.0;
    // Units of included type 1 entries since the last type 5 row.
    double rollingFringe = 0.0;
    // Per-bucket fringe sums, added by applyFringes each time a fringe row is reached.
    Accumulator groupTotals = new Accumulator();

    ArrayList entries = theGroup.getEntries();
    for (int i = 0; i < entries.size(); i++)
    {
      entry = (BudgetEntry)entries.get(i);
      if(entry == null)
        continue;

      // if general row, add to rolling sums
      if(entry.getType() == 1)
      {
        // round entry before use
        entry.setAmount(EPMath.round(entry.getAmount(), 2));
        // The second rounding takes the result of the first, so the amount ends as a whole number
        // before it is displayed or summed.
        entry.setAmount(EPMath.round(entry.getAmount(), 0));
        // keep entry (display) amt static on reload
        entry.setDisplayAmount(entry.getAmount());

  	    // Excluded rows are still rounded and displayed, but add nothing to any sum.
  	    if(!(entry.isExcluded()))
  	    {
          genSum += entry.getAmount();
          lastLineSum += entry.getAmount(); // adds total for entire line rollup to Acct
          rollingSum += entry.getAmount();
          rollingFringe += entry.getUnits();
        }
      }
      // if rollup line, set budget amt equal to rollingSum
      else if(entry.getType() == 4)
      {
        // Example: included type 1 rows of 100 and 250 give this type 4 row a rate of 350. genSum
        // then restarts at zero, so the next type 4 row sums only the rows after this one.
        entry.setFieldText(BudgetEntry.FIELD_RATE, NumberFormatter.format(genSum)); // for DLS values of this rollup
        entry.setFieldValue(BudgetEntry.FIELD_RATE, genSum);
        genSum = 0.0;
        applyPeriodsToEntry(entry);
        // round entry before use
        entry.setAmount(EPMath.round(entry.getAmount(), 2));
        entry.setAmount(EPMath.round(entry.getAmount(), 0));
        // keep entry (display) amt static on reload
        entry.setDisplayAmount(entry.getAmount());
        if(!(entry.isExcluded()))
        {
          // A type 4 amount counts toward the line and group sums but not toward genSum, so a
          // later type 4 row never sums an earlier one.
          lastLineSum += entry.getAmount();
          rollingSum += entry.getAmount();
  	    }
      }
      // if number of entries to sum row,
      else if(entry.getType() == 5)
      {
        // Example: a type 1 row of 100 and a type 4 row of 20 give this row 120. Both running sums
        // then restart for the next type 5 row.
        entry.setAmount(lastLineSum);
        entry.setFringeSum(rollingFringe);
        entry.setFringeText(Double.toString(rollingFringe));
        lastLineSum = 0.0;
        rollingFringe = 0.0;
      }
      // if there are summary acct lines
      else if(entry.getType() == 202)
        entry.setAmount(groupTotals.getTotal());
      // if there is an total group row, set budget amt to rolling total
      else if(entry.getType() == 201)
      {
        // if settings are at Acct level,
        if(settings.getLevel().equals("Account"))
          // add any acct totals which may already exist
          rollingSum += groupTotals.getTotal();
        // save for retrieval on display
        entry.setAmount(rollingSum);
        // don't forget to save DLS values, even if 0
        entry.setFringeTotals(groupTotals);
      }

      // if there is row for sums, keep account of last one to define
      // upper bound of row to apply summing formula calculations
      if(entry.isSumRow())
        lastGenRow = i;

      // if there is row has formula, apply all fringes or a single one to it
      if(entry.isFringeRow())
        applyFringes(lastGenRow, i, entries, groupTotals);
    }

    // set values into group from interior lists, & any others
    theGroup.setFringeAmount(groupTotals.getTotal());
    // The group amount is rollingSum; at the "Account" level it also holds the fringe totals added
    // when the type 201 row was reached.
    theGroup.setAmount(rollingSum);
    // line to set amt at status bar
    theGroup.setVariance( (theGroup.getAmount() - theGroup.getOriginalAmount()) );
    theGroup.setFringeTotals(groupTotals);

    // Second pass, run after every fringe has been applied, so the percent text and cell totals
    // see the final fringe amounts.
    Accumulator cats = new Accumulator();
    FlagAccumulator flags = new FlagAccumulator();
    for (int i = 0; i < entries.size(); i++)
    {
      entry = (BudgetEntry)entries.get(i);
      // clear any percent text left from a previous pass
      entry.setPercentText(null);

      // Only type 1 and type 4 entries add to the cell totals. A type 201 entry receives the
      // accumulators as built up to its position.
      if(entry.getType() == 1 || entry.getType() == 4) 
      {
      	// set % allocation for display on account level line
        formatPercent(entry, settings, allocations);

        accumulateCells(entry, cats, flags);
      }
      else if(entry.getType() == 201)
      {
        entry.setCellTotals(cats);
        entry.setCellFlags(flags);
      }
    }

    theGroup.setCellTotals(cats);
    theGroup.setCellFlags(flags);

    // Always true; this path has no failure result.
    return(true);
  }

  //**************************************************************************
  // calculateDocument
  //**************************************************************************

  private final boolean calculateDocument(BudgetDocument theBudget)
  {
    BudgetDocument origDoc;
    boolean success;

    // The command bar is pointed at the document being calculated for the length of the pass, and
    // the original is set back afterwards.
    this.budget = theBudget;
    origDoc = (AppState.getInstance()).getActiveController().getCommandBar().getBudget();

    if(this.budget != origDoc)
      (AppState.getInstance()).getActiveController().getCommandBar().setBudget(this.budget);

    // A private component group with a single item "0" stands in for the on-screen panel, and that
    // item serves as the view handed to entry calculations.
    grid = ComponentGroup.create(4);
    grid.add(4, "0", 1, 7);
    tableModel = grid.get("0");

    success = runCalculation();

    // Each item is released and the group disposed, and the fields are cleared, so no later call
    // reaches this private group.
    tableModel = null;
    for (int i = 0; i < grid.size(); i ++)
      grid.release(i);

    if(grid != null)
      grid.dispose();
    grid = null;
    budget = null;

    (AppState.getInstance()).getActiveController().getCommandBar().setBudget(origDoc);

    // The command bar's document is set back before this result is returned.
    return(success);
  }

  //**************************************************************************
  // calculateCurrent
  //**************************************************************************

  private final boolean calculateCurrent()
  {
    try
    {
      boolean success;
      AppState app = AppState.getInstance();
      // Binds the workspace document, the primary panel and the current view as the targets of the
      // pass.
      budget = app.getActiveController().workspace.getDocument();
      grid = app.getPrimaryPanel();
      tableModel = app.getCurrentView();

      success = runCalculation();
      // Cleared after the pass so that no stale document or view stays bound between calls.
      budget = null;
      grid = null;
      tableModel = null;

      return(success);
    }
    catch (BudgetException ex)
    {
      return(false);
    }
  }

  //**************************************************************************
  // runCalculation
  //**************************************************************************

  private final boolean runCalculation()
  {
    // Type 1 line amounts, plus type 101 amounts, plus at each type 201 row the Budget-level
    // fringe totals and container method amounts.
    double linesSum = 0.0;
    // Amounts of type 3 rows whose method is a RollupDistributor; the daily-view rows 206 and 207
    // read it.
    double groupsSum = 0.0;
    BudgetLine line = null;
    // Fringe totals of every type 1 line over the whole document; each type 201 row and type 202
    // row read them.
    Accumulator lineTotals = null;
    // At the "Production Level" level, holds the type 1 line fringe totals since the last type 101
    // row, which drains it. At other levels it stays empty, so type 101 rows get 0.
    Accumulator groupTotals = null;
    Accumulator catsTotals = null;

    // The helper methods read these fields during the pass, so they must be loaded before any line
    // is walked. The totals and bucketTotals start empty each pass.
    settings        = budget.getSettings();
    startMeasure    = settings.getStartMeasure();
    endMeasure      = settings.getEndMeasure();
    allocations     = budget.getFringes();
    resultCells     = budget.getSections();
    methods         = budget.getMethods();
    totals          = new Accumulator();
    bucketTotals    = new HashMap<Integer, Accumulator>();

    double previousSummary = 0.0;
    // The last type 201 row walked. After the loop it supplies the fringe and cell totals for the
    // fringe records and the section cells.
    BudgetLine summaryLine = null;
    double amount = 0.0;
    ArrayList rows = budget.getRows();
    lineTotals = new Accumulator();
    groupTotals = new Accumulator();
    catsTotals = new Accumulator();
    FlagAccumulator catsFlags = new FlagAccumulator();
    for (int i = 0; i < rows.size(); i ++)
    {
      line = (BudgetLine)rows.get(i);
      if (line.getType() == 1)
      {
        // In recalc-all mode this whole block is skipped and the line keeps its stored amount.
        if(recalcAll == false)
        {
          // With a start line set, only that line is recomputed and the other lines add their
          // stored amounts. A strict failure returns false before the closing totals, cells and
          // line cache are touched.
          if(startLine != null)
          {
            if(startLine == line)
            {
              if((calculateLineChildren(line) == false) && (strict == true))
                return(false);
            }
          }
          else if(((calculateLineChildren(line)) == false) && (strict == true))
            return(false);
        }

        linesSum += line.getAmount();

        if (line.getFringeTotals() != null)
        {
          lineTotals.addAll(line.getFringeTotals());
          // Only at the "Production Level" level do line fringe totals also feed the type 101
          // rows.
          if (settings.getLevel().equals("Production Level"))
            groupTotals.addAll(line.getFringeTotals());
        }
        
        if (line.getCellTotals() != null)
          catsTotals.addAll(line.getCellTotals());

        if (line.getCellFlags() != null)
          catsFlags.addAll(line.getCellFlags());
      }

      // Determine if it is a line total row and then set the value
      else if (line.getType() == 101)
      {
        // Need to put the Line totals in here
        amount = groupTotals.getTotal();
        // Example: two lines with fringe totals 30 and 45 give the next type 101 row 75. The reset
        // means the following type 101 row sums only the lines after it.
        groupTotals.reset();
        line.setAmount(amount);

        line.setVariance(line.getAmount() - line.getOriginalAmount());

        // The type 101 amount joins linesSum so that a later type 201 row includes it.
        linesSum += amount;
      }

      // Determine if it is a group total row & set the value
      else if (line.getType() == 202)
      {
        // Need to put the group totals in here
        line.setAmount(lineTotals.getTotal());

        line.setVariance(line.getAmount() - line.getOriginalAmount());
      }

      // Determine if it is a Sub group total row then set value
      else if (line.getType() == 201)
      {
        // previousSummary keeps this row's amount from before the pass. After the loop it is compared
        // with the new amount to set the summary-changed flag.
        previousSummary = line.getAmount();

        // At the "Budget" level, the fringe totals of all type 1 lines seen so far are added to
        // the running sum.
        if (settings.getLevel().equals("Budget"))
          linesSum += lineTotals.getTotal();

        // The distributors are run against linesSum as it stands at this row. The returned
        // container method amounts are added next, and the section and overrun rows are then
        // filled by calculateSummaries.
        amount = applyCalcMethods(linesSum);
        calculateSummaries();

        linesSum += amount;

        // Example: lines of 1000 and 500, "Budget" level fringe totals of 150 and container method
        // amounts of 50 give this row 1700.
        line.setAmount(linesSum);

        // Need to put the Group totals in here
        line.setVariance(line.getAmount() - line.getOriginalAmount());

        line.setFringeTotals(lineTotals);
        // DLS values 
        line.setCellTotals(catsTotals);
        line.setCellFlags(catsFlags);

        summaryLine = line;
      }
      else if (line.getType() == 3 &&
               budget.getMethodAt(line.getMethodId()) instanceof RollupDistributor) // distributor
      {
        // Only type 3 rows whose method is a RollupDistributor count toward groupsSum.
        groupsSum += line.getAmount();
      }

      // Both daily-view rows read the sums as they stand at their own position, so rows after them
      // do not count.
      if (WindowState.getInstance().isDailyView())
      {
        if (line.getType() == 206)
        {
          line.setAmount(groupsSum);
          line.setVariance(line.getAmount() - line.getOriginalAmount());
        }
        else if (line.getType() == 207)
        {
          line.setAmount(linesSum + groupsSum);
          line.setVariance(line.getAmount() - line.getOriginalAmount());
        }
      }
    }

    // wrap up summary
    for (int i = 0; i < allocations.size(); i++)
    {
      // Fringe i takes bucket i of the summary row's fringe totals, where there is a summary row.
      FringeRecord fringe = (FringeRecord)allocations.get(i);
      // Fringe record i takes bucket i of the last summary row's fringe totals. Null records are
      // skipped, and nothing is set when the document has no type 201 row.
      if (fringe != null && summaryLine != null)
        fringe.setTotal(summaryLine.getFringeTotal(i));
    }

    // Calculate all the custom Field Columns
    for (FieldRule fieldRule : (Collection<FieldRule>)budget.getFieldRules().values())
    {
      // Every field rule and custom property is zeroed at the start of the entry walk.
      fieldRule.setAmount(0.0);
    }

    for (CustomProperty customProperty : (Collection<CustomProperty>)budget.getCustomProperties().values())
    {
      customProperty.setAmount(0.0);
    }

    BudgetEntry entry;
    double delta = 0.0;
    Enumeration entryLines  = budget.getEntries();
    while(entryLines.hasMoreElements()) {
      entry = (BudgetEntry)entryLines.nextElement();

      // An excluded entry adds nothing to its parent, its category or any section total.
      if(entry.isExcluded()) {
        continue;
      }
      else  {
        // The adjustment is computed only for entries that have a parent or a category.
        if(entry.getParent() != null || entry.getCategory() != null){
          delta = AmountAdjuster.getAdjustment(entry);
        }

        if(entry.getParent() != null) {
          // The parent and the category each gain the entry amount plus the adjustment, added onto
          // whatever amount they already hold.
          entry.getParent().setAmount(entry.getParent().getAmount() + entry.getAmount() + delta);
        }

        if(entry.getCategory() != null) {
          entry.getCategory().setAmount(entry.getCategory().getAmount() + entry.getAmount() + delta);
        }
      }

      // build grand totals per result cell
      for(int i=0; i < resultCells.size(); i++) {
        // The entry amount is added to the grand total of every section it belongs to, and its
        // fringe totals to that section's bucket accumulator.
        if(entry.hasCell(i)) {
          Accumulator temp;
          totals.add(i, entry.getAmount());
          // Bucket accumulators are created only for sections that at least one entry reaches.
          if( (temp = bucketTotals.get(i)) == null) {
            temp = new Accumulator();
            bucketTotals.put(i, temp);
          }
          temp.addAll(entry.getFringeTotals());
        }
      }
    }

    Context cell = null;
    for(int i=0; i < resultCells.size(); i++) {
      // Each section cell is reset and then takes its amount and count from the summary row (when
      // there is one), its collected amount from the grand totals, and its fringe totals from its
      // bucket.
      cell = (Context)resultCells.get(i);
      if(cell != null) {
        cell.reset();
        if (summaryLine != null)
        {
          cell.setAmount(summaryLine.getCellTotal(i));
          cell.setCount(summaryLine.getCellCount(i));
        }
        cell.setCollected(totals.get(i));
        cell.addFringeTotals(bucketTotals.get(i));
      }
    }

    if (EPBudgeting.DEBUG)
      System.out.println("-------------CALCULATION IS DONE--------------");

    // summaryChanged compares the summary row's new amount with the amount it held before the
    // pass; it is set only when the document has such a row.
    budget.setCalculated(true);
    // flag whether the summary total changed during this pass
    if(summaryLine != null)
      budget.setSummaryChanged(!(summaryLine.getAmount() == previousSummary));

    // The line cache is reloaded only after every amount in the pass has been written.
    budget.getLineCache().load(budget.getRows());
    budget.getLineCache().update();

    // False comes only from the strict early exits; a finished pass always returns true.
    return(true);
  }

  //--------------------------------------------------------------------------
  // CALCULATION HELPER FUNCTIONS
  //--------------------------------------------------------------------------

  //**************************************************************************
  // scaleAllocations
  //**************************************************************************

  public void scaleAllocations(BudgetDocument budget, CurrencyItem beg, CurrencyItem end)
  {
    BudgetSettings settings = budget.getSettings();
    CurrencyItem first = settings.getStartMeasure();
    // Without an end measure the last measure falls back to the first, which makes the second
    // factor 1.
    CurrencyItem last = settings.getEndMeasure() != null ? settings.getEndMeasure() : first;

    ItemList allocations = budget.getFringes();

    double n;

    for (int i = 0; i < allocations.size(); i ++)
    {
      FringeRecord fringe = (FringeRecord)allocations.get(i);
      if (fringe != null)
      {
        // n = (end / beg) × (first / last). Example: an end rate of 1.2, beg 1.0 and first equal
        // to last give n = 1.2, so a cutoff of 5000 becomes 6000. The same factor applies to every
        // non-null fringe.
        n = end.getRate() / beg.getRate() * ( first.getRate() / last.getRate());
        fringe.setCutoff(fringe.getCutoff()*n);
      }
    }
  }

  //**************************************************************************
  // computeTotals
  //**************************************************************************

  public static void computeTotals(BudgetDocument budget)
  {
    // Two running fringe sums are kept, each drained at a different row type; see the comment in
    // the loop.
    Accumulator sectionFringes = new Accumulator();
    Accumulator totalFringes = new Accumulator();
    Accumulator fringes;

    BudgetLine line;
    ArrayList rows = budget.getRows();
    for (int i = 0; i < rows.size(); i ++)
    {
      line = (BudgetLine)rows.get(i);
      if (line == null)
        continue;

      if (line.getType() == 1)
      {
        if ( (fringes = line.getFringeTotals()) != null)
        {
          // Line fringe totals feed both the section sum (sectionFringes, read and reset at each
          // type 2 row) and the overall sum (totalFringes, read and reset at each type 201 row).
          totalFringes.addAll(fringes);
          sectionFringes.addAll(fringes);
          // Each type 1 line also stores the total of its own fringe totals.
          line.setFringeValue(fringes.getTotal());
        }
      }
      else if (line.getType() == 2)
      {
        // A type 2 row takes the fringe totals of the type 1 lines since the previous type 2 row.
        line.setSectionFringe(sectionFringes.getTotal());
        sectionFringes.reset();
      }
      else if (line.getType() == 201)
      {
        // A type 201 row takes the fringe totals since the previous type 201 row.
        line.setTotalFringe(totalFringes.getTotal());
        totalFringes.reset();
      }
    }

    // After the totals are written, the open frames on the secondary desktop are updated.
    updateTables(budget);
  }
  
  public static void updateTables(BudgetDocument budget) {
    // With no secondary desktop, nothing is updated.
    JDesktopPane desktop = AppState.getInstance().getSecondaryDesktop();
    if( desktop != null ) {
      JInternalFrame [] frames = desktop.getAllFrames();
      // At the "Budget" and "Production Level" levels, only BudgetLevelFrame frames are updated.
      // At the "Category" level only CategoryFrame frames are updated, and other levels change
      // nothing.
      if(budget.getSettings().getLevel().equals("Budget") || 
		 budget.getSettings().getLevel().equals("Production Level"))
      {
        BudgetFrame frm = null;
        FocusTarget table = null;

        for (int i = 0; i < frames.length; i ++)
        {
          if (frames[i] instanceof BudgetLevelFrame)
          {
            frm = (BudgetFrame)frames[i];
            table = frm.getTable();
            ArrayList rows = frm.getShownRows();
            BudgetLine row = null;
            for (int j=0; j<rows.size(); j++)
            {
               row = (BudgetLine)rows.get(j);
               if (row != null)
               {
               	 // if account level entry row, set values from acct totals
                 if(row.getType() == 101) 
                 {
                   // The row right after a type 101 row supplies its original amount; the original
                   // amount and the variance are written into table columns 4 and 6.
                   BudgetLine acctInfo = (BudgetLine)rows.get(j+1);
                   if (acctInfo != null)
                   {
                     row.setOriginalAmount(acctInfo.getLineAmount());
                     row.setVariance( (row.getAmount()) - 
                                      (row.getOriginalAmount()));
                     table.setCellText(j, 4, NumberFormatter.format(row.getOriginalAmount()));
                     table.setCellText(j, 6, NumberFormatter.format(row.getVariance()));
                   }
                 }
                 // if category entry row, set values from cat totals row
                 else if(row.getType() == 202)
                 {
                   BudgetLine acctInfo = (BudgetLine)rows.get(j+1);
                   if (acctInfo != null)
                   {
                     // For type 202 rows the following row's account amount becomes the original
                     // amount, with the same columns written as for type 101 rows.
                     row.setOriginalAmount(acctInfo.getAccountAmount());
                     row.setVariance( (row.getAmount()) - 
                                      (row.getOriginalAmount()));
                     table.setCellText(j, 4, NumberFormatter.format(row.getOriginalAmount()));
                     table.setCellText(j, 6, NumberFormatter.format(row.getVariance()));
                   }
                 }
               }
            }
          }
        }
      }
      else if(budget.getSettings().getLevel().equals("Category"))
      {
        BudgetFrame frm = null;
        FocusTarget table = null;

        for (int i = 0; i < frames.length; i ++)
        {
          if (frames[i] instanceof CategoryFrame)
          {
            frm = (BudgetFrame)frames[i];
            table = frm.getTable();
            ArrayList rows = frm.getShownRows();
            Account row = null;
            for (int j=0; j<rows.size(); j++)
            {
               row = (Account)rows.get(j);
               if (row != null)
               {
               	 // if category row, set values from its line
                 if(row.getType() == 202)
                 {
                   // A type 202 account takes its level amount from its own line. It is shown in
                   // column 4 and stored on the account.
                   BudgetLine acctInfo = row.getLine();
                   if (acctInfo != null)
                   {
                     table.setCellText(j, 4, NumberFormatter.format( acctInfo.getLevelAmount() ));
                     // set value to container level object for later retrieval
                     row.setLevelAmount( acctInfo.getLevelAmount() );
                   }
                 }
               }
            }
          }
        }
      }
    }
  }

  //**************************************************************************
  // calculateLineChildren
  //**************************************************************************

  private final boolean calculateLineChildren(BudgetLine theLine)
  {
    try
    {
      Account group;
      double lineAmount = 0.0;
      Accumulator lineTotals = new Accumulator();
      Accumulator catTotals = new Accumulator();
      FlagAccumulator catFlags = new FlagAccumulator();

      // Accounts are handled in list order, so each type 202 or type 201 account sees only the
      // totals of the type 1 accounts before it.
      ArrayList rows = theLine.getAccounts();
      for (int i = 0; i < rows.size(); i ++)
      {
        group = (Account)rows.get(i);
        if (group.getType() == 1)
  	    {
          // With a start group set, only that account is recomputed; the other accounts add their
          // stored amounts. A strict failure returns false before the line's amounts are written.
          if(startGroup != null)
          {
            if(startGroup == group)
            {
              if((calculateGroupChildren(group) == false) && (strict == true))
                return(false);
            }
          }
          else if(((calculateGroupChildren(group)) == false) && (strict == true))
            return(false);

          // Only type 1 accounts add their amount, fringe totals and cell totals and flags to the
          // line.
          lineAmount += group.getAmount();
          lineTotals.addAll(group.getFringeTotals());

          catTotals.addAll(group.getCellTotals());
          catFlags.addAll(group.getCellFlags());
        }
        else if(group.getType() == 202)
        {
          // A type 202 account takes the fringe totals of the type 1 accounts before it.
          group.setAmount(lineTotals.getTotal());
          group.setVariance( (group.getAmount() - group.getOriginalAmount()) );
        }
        else if (group.getType() == 201)
        {
          // At the "Category" level the fringe totals are added to the line amount. Example:
          // accounts of 400 and 600 with fringe totals of 100 give this account 1100.
          if (settings.getLevel().equals("Category"))
            lineAmount += lineTotals.getTotal();
          group.setAmount(lineAmount);
          group.setVariance( (group.getAmount() - group.getOriginalAmount()) );

          group.setFringeTotals(lineTotals);

          group.setCellTotals(catTotals);
          group.setCellFlags(catFlags);
        }
      }

      theLine.setFringeAmount(lineTotals.getTotal());

      // The line takes the final lineAmount, which includes fringe totals only where a
      // "Category"-level type 201 account added them.
      theLine.setAmount(lineAmount);
      theLine.setVariance( (theLine.getAmount()) - (theLine.getOriginalAmount()));

      theLine.setFringeTotals(lineTotals);

      theLine.setCellTotals(catTotals);
      theLine.setCellFlags(catFlags);
    }
    catch (BudgetException ex)
    {
      return(false);
    }
   
    return(true);
  }

  //**************************************************************************
  // calculateGroupChildren
  //**************************************************************************

  private final boolean calculateGroupChildren(Account group)
  {
    // Recomputes a group: it calculates its entries, rolls up type 4, 5, 202 and 201 rows in list
    // order, applies fringes over sum ranges, and then builds percent text and cell totals.
    int k;
    BudgetEntry entry;
    int lastGeneralRow = 0;
    // Included type 1 amounts since the last type 4 row; once rounded, it becomes that row's rate.
    double subtotal = 0.0;
    double rounded = 0.0;
    // Type 1 and type 4 amounts since the last type 5 row, which takes the rounded sum and resets
    // it.
    double grand = 0.0;
    // Type 1 and type 4 amounts over the whole group; it is rounded at each type 201 row and
    // becomes the group amount.
    double sumBucket = 0.0;
    // Units of included type 1 entries since the last type 5 row.
    double fringeTotal = 0.0;

    // Per-bucket fringe sums, added by applyFringes.
    Accumulator accountTotals = new Accumulator();

    ArrayList entries = group.getEntries();
    for (int i = 0; i < entries.size(); i ++)
    {
      entry = (BudgetEntry)entries.get(i);
      if(entry.getType() == 1)
      {
        // Get keywords filter
        boolean isMatched = true;
        // An entry matches when any key equals any token of any of its column texts, ignoring
        // case. Non-matching entries are not recalculated, but their stored amounts still count in
        // the sums.
        if(filterKeys != null)
        {
          isMatched = false;
          // loop through each given filter key
          for (int j = 0; j < filterKeys.length; j ++)
          {
            // loop thru column values for each row
            for (k = 0; k < entry.columns.length; k ++)
            {
              // ReservedWords.split breaks the column text into tokens, so a key must equal a
              // whole token to match.
              String value = entry.getColumnText(k);
              if(value != null)
              {
                // break up the column into separate tokens,
                // if there are any delimiters
                ArrayList values = ReservedWords.split(value);
                for(int s=0; s<values.size(); s++)
                {
                  String val = (String)values.get(s);
                  if(filterKeys[j].equalsIgnoreCase(val))
                  {
                    isMatched = true;
                    // The inner break ends the token loop, the next one ends the column loop, and
                    // after a match isMatched stays true for the remaining keys.
                    break;
                  }
                }
              }

              if(isMatched)
                break;
            }
          }
        }

        // completeCalc chooses a full calculation for type 1 entries; type 4 entries always get
        // one.
        if(isMatched == true)
          calculateEntry(entry, i, completeCalc);

        // if the row is part of sum, add to group total values
        if(!(entry.isExcluded()))
        {
          subtotal += entry.getAmount();
          grand += entry.getAmount();
          sumBucket += entry.getAmount();
          fringeTotal += entry.getUnits();	

        }
      }
      else if(entry.getType() == 4)
      {  	// round the subtotal to a whole number for the grouping formula
    	// Math.round gives the nearest whole number, so a subtotal of 349.6 becomes a rate of 350.
    	rounded=Math.round(subtotal);

        entry.setEndMeasure(endMeasure);
        entry.setFieldText(BudgetEntry.FIELD_RATE, NumberFormatter.format(rounded));
        entry.setFieldValue(BudgetEntry.FIELD_RATE, rounded);
        subtotal = 0.0;
        // A type 4 entry is always computed in full, whatever the filter says. A strict failure
        // returns false, leaving the group amounts unwritten.
        if (calculateEntry(entry, i, true) == false && strict == true)
          return(false);

        if(!(entry.isExcluded()))
        {
          grand += entry.getAmount();
          sumBucket += entry.getAmount();
        }
      }
      else if(entry.getType() == 5)
      {
        // Example: a running sum of 120.4 is stored as 120.
        entry.setAmount(Math.round(grand));
        entry.setFringeSum(fringeTotal);
        entry.setFringeText(Double.toString(fringeTotal));
        grand = 0.0;
        fringeTotal = 0.0;
      }

      // If summary acct for roll up comes into the picture then set it
      else if(entry.getType() == 202)
      {
        entry.setAmount(accountTotals.getTotal());
      }

      // if there is an total group row to set running totals
      else if (entry.getType() == 201)
      {
        // The "Account" level adds the group's fringe totals so far, and the running total is then
        // rounded to a whole number before it is stored.
        if(settings.getLevel().equals("Account"))
          sumBucket += accountTotals.getTotal();
        //Rounding the running total
        sumBucket = Math.round(sumBucket);
        
        entry.setAmount(sumBucket);
        entry.setFringeTotals(accountTotals);
      }

      // if there is row for sums, keep account of last one to define
      // upper bound of row to apply summing formula calculations
      if(entry.isSumRow())
        lastGeneralRow = i;

      if(entry.isFringeRow())
        applyFringes(lastGeneralRow, i, entries, accountTotals);
    }

    // Written only after every entry has been walked, so the group holds the final fringe totals
    // and the rounded running total.
    group.setFringeAmount(accountTotals.getTotal());
    group.setAmount(sumBucket);
    group.setVariance( (group.getAmount() - group.getOriginalAmount()) );

    group.setFringeTotals(accountTotals);

    // Second pass, after all fringes: the percent text and the cell totals use the final fringe
    // amounts.
    Accumulator cats = new Accumulator();
    FlagAccumulator cycleFlags = new FlagAccumulator();
    for (int i = 0; i < entries.size(); i ++)
    {
      entry = (BudgetEntry) entries.get(i);
      // clear any percent text left from a previous pass
      entry.setPercentText(null);

      if(entry.getType() == 1 || entry.getType() == 4) // detail or rollup lines
      {
      	// set % allocation for display on account level line
        formatPercent(entry, settings, allocations);

        accumulateCells(entry, cats, cycleFlags);
      }
      else if (entry.getType() == 201) // group totals
      {
        entry.setCellTotals(cats);
        entry.setCellFlags(cycleFlags);
      }
    }

    group.setCellTotals(cats);
    group.setCellFlags(cycleFlags);

    return(true);
  }

  //**************************************************************************
  // formatPercent
  //**************************************************************************

  public static void formatPercent(BudgetEntry entry,
                                    BudgetSettings theSettings,
                                    ItemList theAllocations)
  {
    try
    {
      // Always two decimals with grouping separators, e.g. 1234.5 becomes "1,234.50".
      DecimalFormat formatter = new DecimalFormat("###,##0.00");
      formatter.setMinimumFractionDigits(2);
      formatter.setMaximumFractionDigits(2);

      // if the row to contain percentage val, has fringe formula val
      if(entry.showsPercent() == true)
      {
        // if so, then set % val by summing line fringe percentages
        if (theSettings.getPercentMode().equals("Sum of Fringe Percentage"))
        {
          double percentTotal = 0;
          FringeRecord fringe;
          // loop thru all fringes in the fringe bucket size
          for(int i=0; i<theAllocations.size(); i++)
          {
            // if the row has a fringe,
            if(entry.isFringeEligible(i))
            {
              fringe = (FringeRecord)theAllocations.get(i);
              // add to sum if it is a percent fringe record
              if(fringe.isRateBased() == false)
                percentTotal += ( (PercentFringe)fringe).getPercent();
            }
          }
          // now if we have a total for the rows fringe field vals
          if(percentTotal > 0)
          { 
            String temp = formatter.format(EPMath.round(percentTotal*100, 2));
            entry.setPercentText(temp + "%");
          }
        }
        // Actual allocations percentage
        else
        {
          double temp;
          // retrieve any percentage entry for display on line
          if(entry.getFringeTotals() != null)
          {
            // get total to display for % allocation
            temp = entry.getFringeTotals().getTotal();

            // Example: fringe totals of 150 on an amount of 1000 give "15.00%". A zero or negative
            // total, or a zero amount, leaves no text.
            if(temp > 0 && entry.getAmount() != 0)
            { 
              String pct =
                formatter.format(EPMath.round( (temp / entry.getAmount()) * 100, 2));
              entry.setPercentText(pct + "%");
            }
          }
        }
      }
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // calculateEntry
  //**************************************************************************

  private final boolean calculateEntry(BudgetEntry entry,
                                       int row,
                                       boolean full)
  {
    // Stays false when an exception is thrown, so a throwing entry counts as failed for the strict
    // checks.
    boolean success = false;

    try
    {
      // if sum field has been overridden, then skip field value
      // calculations & just put summing formula in the field
      if(skipCalc)
        success = true;
      else
      {
        // full picks calculateFull and otherwise calculate; both work against the grid and the
        // view bound to the pass.
        if(full)
          success = entry.calculateFull(grid, tableModel);
        else
          success = entry.calculate(grid, tableModel);
      }

      // Periods are reapplied only after a successful calculation or a skipped one.
      if (success)
        applyPeriodsToEntry(entry);
    }
    catch (CalcException calcEx)
    {
      // CalcExceptions that report themselves as handled are not printed.
      if (!calcEx.isHandled(calcEx))
        calcEx.printStackTrace(System.err);
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace(System.err);
    }
    catch (Exception ex)
    {
      ex.printStackTrace(System.err);
    }

    return(success);
  }

  //**************************************************************************
  // applyFringes
  //**************************************************************************

  private final void applyFringes(int start,
                                   int end,
                                   ArrayList entries,
                                   Accumulator groupTotals)
  {
    // Every entry in the range, ends included, has its fringe amounts and bases cleared before any
    // fringe is reapplied.
    for (int e = start; e <= end; e ++)
    {
        ( (BudgetEntry) entries.get(e)).clearFringes();
        ( (BudgetEntry) entries.get(e)).clearFringeBases();
    }

    FringeRecord fringe;
    // When the allocation list counts zero, the range is left cleared and groupTotals is
    // unchanged.
    if(allocations.count() != 0)
    {
      // The fringe's position is its bucket. Rate-based fringes charge by units, the others by a
      // percent of the amount, and each adds its range sum into groupTotals at that bucket.
      for (int i = 0; i < allocations.size(); i ++)
      {
        fringe = (FringeRecord)allocations.get(i);
        if (fringe != null)
        {
          if(fringe.isRateBased())
            applyUnitAllocation(start, end, entries, (RateFringe)fringe, i, groupTotals);
          else
            applyPercentAllocation(start, end, entries, (PercentFringe)fringe,
            i, groupTotals);
        }
      }
    }
  }

  //**************************************************************************
  // applyPercentAllocation
  //**************************************************************************

  private final void applyPercentAllocation(int start,
                                            int end,
                                            ArrayList entries,
                                            PercentFringe fringe,
                                            int bucket,
                                            Accumulator groupTotals)
  {
    try
    {
      double sum = 0.0;
      double check = 0.0;
      double actual = 0.0;
      double percent = 0.0;
      BudgetEntry entry;
      // a zero cutoff means the fringe applies without limit
      boolean unlimited = fringe.getCutoff() == 0.0;
      // The cap on the charged base is the fringe cutoff scaled by the settings' cutoff factor.
      double total = fringe.getCutoff() * settings.getCutoffFactor();

      percent = fringe.getPercent();

      for (int e = start; e <= end; e ++)
      {
        entry = (BudgetEntry) entries.get(e);
        // Every entry in the range starts this bucket at zero, so excluded and ineligible entries
        // end with no charge.
        entry.setFringeAmount(bucket, 0.0);
        entry.setFringeBase(bucket, 0.0);
        if(!(entry.isExcluded()) && entry.isFringeEligible(bucket) == true)
        {
          // Once the charged base reaches the cap, each later entry is skipped.
          if(!(unlimited) && !(check < total))
          {
            continue;
          }

          // Example: cap 1000, percent 0.1, eligible amounts 600, 600 and 300. The first is
          // charged 60 on 600; the second only fits 400, giving 40; the third is skipped.
          if(unlimited || check + entry.getAmount() <= total)
          {
            actual = EPMath.round(entry.getAmount() * percent, 4);
            entry.setFringeAmount(bucket, actual);
            entry.setFringeBase(bucket, entry.getAmount());

            check += entry.getAmount();
            sum += actual;
          }
          else
          {
            // only the part up to the cutoff is charged
            actual = total - check;
            actual = EPMath.round(actual * percent, 4);
            entry.setFringeAmount(bucket, actual);
            entry.setFringeBase(bucket, total - check);

            check += total - check;
            sum += actual;
          }
        }
      }

      // The range total is added into the group's bucket, on top of any earlier fringe rows' sums.
      groupTotals.add(bucket, sum);
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // applyUnitAllocation
  //**************************************************************************

  private final void applyUnitAllocation(int start,
                                         int end,
                                         ArrayList entries,
                                         RateFringe theFringe,
                                         final int bucket,
                                         Accumulator groupTotals)
  {
    BudgetEntry entry;
    double check = 0.0, sum = 0.0;

    // Rates are per origin unit: rate is the fringe rate divided by the origin, and the cap is
    // cutoff × origin measured in the same units.
    double origin = theFringe.getOrigin().getValue();
    double rate = theFringe.getRate() / origin;
    double total = theFringe.getCutoff() * origin;
    double flatRate = theFringe.getRate();
    double entryOrigin = origin;

    // A zero cutoff lifts both caps.
    boolean unlimited = theFringe.getCutoff() == 0.0;
    // cap used when the simple rate is charged per entry
    double flatTotal = theFringe.getCutoff() * flatRate;

    for (int e=start; e <= end; e++)
    {
      entry = (BudgetEntry)entries.get(e);
      // Decided per entry. The unit path is used only when the entry's attribute is an Attribute
      // with a nonzero value and the origin is nonzero; every other case charges the flat rate.
      boolean applySimpleRate = false;

      entry.setFringeAmount(bucket, 0.0);
      entry.setFringeBase(bucket, 0.0);
      if(!(entry.isExcluded()) && entry.isFringeEligible(bucket) == true)
      {
        // if attribute in cell, take its multiplier
        if(entry.getAttribute() instanceof Attribute)
        {
          entryOrigin = ((Attribute)entry.getAttribute()).getValue();

          // means there is no attr multiplier on column
          if(entryOrigin == 0 || origin == 0)
            applySimpleRate = true;
        }
        else if(entry.getAttribute() != null &&
             !(entry.getAttribute() instanceof Attribute))
        {
          applySimpleRate = true;
        }
        else if(origin == 0)
        {
          applySimpleRate = true;
        }
        else if(entry.getAttribute() == null)
        {
          applySimpleRate = true;
        }

        if(applySimpleRate)
        {
          double amount = flatRate;
          // The flat rate is charged whole per eligible entry, or 0 when the entry has no units.
          if(entry.getUnits() == 0)
            amount = 0.0;

          if(unlimited)
          {
            entry.setFringeAmount(bucket, amount);
            sum += amount;
          }
          else if(sum < flatTotal)
          {
            entry.setFringeAmount(bucket, amount);
            sum += amount;
          }
        }
        else if(unlimited || check < total)
        {
          // Example: origin 8 and rate 40 give 5 per unit. An entry of 10 units with attribute 8
          // has calc 80 and is charged 400; with cutoff 15 the cap is 120, so a second such entry
          // only charges 40, giving 200.
          double calc = entry.getUnits() * entryOrigin;
          double actual;
          if(!(unlimited) && !(check+calc <= total))
          {
            // only the part up to the cutoff is charged
            double rest = total - check;
            actual = EPMath.round(rest*rate, 4);
            entry.setFringeAmount(bucket, actual);

            check += rest;
            sum += actual;
          }
          else
          {
            actual = EPMath.round(calc*rate, 4);
            entry.setFringeAmount(bucket, actual);
            check += calc;
            sum += actual;
          }
        }
      }
    }

    // flatTotal and total share this one sum, and it is added into the group's bucket.
    groupTotals.add(bucket, sum);
  }

  //**************************************************************************
  // applyCalcMethods
  //**************************************************************************

  private final double applyCalcMethods(double theTotal)
  {
    try
    {
    // Sum of the amounts of type 3 rows whose method is a ContainerAccount; runCalculation adds it
    // to the running line total.
    double groupComm = 0;
    Accumulator accumulator;

    if(methods.count() > 0)
    {
      // run a pass thru to get all the accumulators setup by the attachables
      accumulator = new Accumulator();
      Distributor method;
      ItemList cells;
      Enumeration attachments = methods.elements();
      while(attachments.hasMoreElements())
      {
        method = (Distributor)attachments.nextElement();
        // advise Distributor object to drop old data & start collecting totals
        method.reset();
        // Each method gets fresh copies of its masked section cells, then collects the lines,
        // accounts and entries attached to it.
        cells = buildCellSet(method, budget);
        collectLines(method, budget.getRows(), accumulator, cells);
        // if it is a rollup method, then collect totals & signal obj to go active
        if(method instanceof RollupDistributor)
          ( (RollupDistributor) method).finishRollup();
      }

      // now have accumulator setup, apply instance objects, by setting values
      BudgetLine budgetRow = null;
      ArrayList rows = budget.getRows();
      for(int i = 0; i < rows.size(); i ++)
      {
        budgetRow = (BudgetLine)rows.get(i);
        // if it is not a calc method record, continue on
        if(budgetRow.getType() != 3)
          continue;
        // get id for calc method obj. which applies here
        int id = budgetRow.getMethodId();
        // locate instantiated calc method
        method = (Distributor) methods.get(id);

        method.setBase(accumulator.get(id));
        // The method receives its collected base and the caller's running total, and returns the
        // amount for its row.
        double amount = method.calculate(theTotal);

        // this is to keep the attachable rate for easy retrieval
        budgetRow.setRate(method.getRate());
        budgetRow.setAmount(amount);
        budgetRow.setVariance( (budgetRow.getAmount()) - (budgetRow.getOriginalAmount()));

        // Only ContainerAccount methods add to the returned sum; the other methods only set their
        // own rows.
        if(budget.getMethodAt(budgetRow.getMethodId()) instanceof ContainerAccount)
          groupComm += amount;
      }
    }

    return(groupComm);
    }
    catch (BudgetException ex)
    {
      // A thrown BudgetException makes the caller add nothing.
      return(0.0);
    }
  }

  //**************************************************************************
  // calculateSummaries
  //**************************************************************************

  private final void calculateSummaries()
  {
    // Splits the document into sections closed by type 2 rows. The first section's sum is the
    // group total, every later section adds to the overruns, and types 203, 204 and 205 receive
    // these values as they stand at their position.
    int groupCount = 0;
    double groupTotal = 0;
    double overRuns = 0;
    double currentLine = 0;
    Accumulator lines = new Accumulator();
    ArrayList rows = budget.getRows();
    for (int i = 0; i < rows.size(); i ++)
    {
      BudgetLine budgetRow = (BudgetLine) rows.get(i);

      // if an line on the tab, add value to rolling subtotal total
      if (budgetRow.getType() == 1 || budgetRow.getType() == 101 || budgetRow.getType() == 3)
      {
        // Type 1, 101 and 3 rows each add their amount and fringe totals to the open section.
        currentLine += budgetRow.getAmount();

        if (budgetRow.getFringeTotals() != null)
          lines.addAll(budgetRow.getFringeTotals());
      }
      else if (budgetRow.getType() == 2)
      {
        budgetRow.setAmount(currentLine);
        budgetRow.setVariance(budgetRow.getAmount() - budgetRow.getOriginalAmount());

        budgetRow.setFringeTotals(lines);

        groupCount ++;
        // Example: sections of 800, 300 and 200 give a group total of 800 and overruns of 500, so
        // a type 205 row after all three gets 1300.
        if (groupCount <= 1)
          groupTotal += currentLine;
        else
          overRuns += currentLine;

        currentLine = 0;
        // A new accumulator is made because the previous one now belongs to the type 2 row.
        lines = new Accumulator();
      }
      else if(budgetRow.getType() == 203)
      {
        budgetRow.setAmount(groupTotal);
        budgetRow.setVariance(budgetRow.getAmount() - budgetRow.getOriginalAmount());
      }
      else if(budgetRow.getType() == 204)
      {
        budgetRow.setAmount(overRuns);
        budgetRow.setVariance(budgetRow.getAmount() - budgetRow.getOriginalAmount());
      }
      else if(budgetRow.getType() == 205)
      {
        budgetRow.setAmount(groupTotal+overRuns);
        budgetRow.setVariance(budgetRow.getAmount() - budgetRow.getOriginalAmount());
      }
    }
  }

  //**************************************************************************
  // collectLines
  //**************************************************************************

  private final void collectLines(Distributor distributor,
                                  ArrayList rows,
                                  Accumulator bases,
                                  ItemList cells)
  {
    // Iterate through tran lines
    BudgetRow budgetRow = null;
    for(int i=0; i < rows.size(); i++)
    {
      budgetRow = (BudgetRow)rows.get(i);

      // A line attached to the method adds its amount. Above the "Category" and "Account" levels
      // it also adds its fringe total, and it is attached to the method.
      int methodId = distributor.getId();
      if (budgetRow.isAttachedTo(methodId) == true)
      {
        bases.add(methodId, budgetRow.getAmount());
        // send tran line item to the distributor obj
        distributor.attach(budgetRow);
        if (!(settings.getLevel().equals("Category") || settings.getLevel().equals("Account")))
          bases.add(methodId, (budgetRow.getFringeTotals()) != null ?
                        budgetRow.getFringeTotals().getTotal() : 0.0 );
      }
      // a rollup method must look at all rows; any other method is done
      // with a row once it found the item it needed
      if(distributor instanceof RollupDistributor == false && budgetRow.isAttachedTo(methodId))
        continue;

      // Rows are walked as lines here, and their accounts are collected next.
      collectGroups(distributor,
                    ( (BudgetLine) budgetRow).getAccounts(),
                    bases, cells);
    }
  }

  //**************************************************************************
  // collectGroups
  //**************************************************************************

  private final void collectGroups(Distributor distributor,
                                   ArrayList rows,
                                   Accumulator bases,
                                   ItemList cells)
  {
    BudgetRow budgetRow = null;
    for(int i=0; i < rows.size(); i++)
    {
      budgetRow = (BudgetRow)rows.get(i);

      int methodId = distributor.getId();
      if ((budgetRow.isAttachedTo(methodId)) == true)
      {
        bases.add( methodId, budgetRow.getAmount() );
        distributor.attach(budgetRow);
        // Only the "Account" level leaves the account's fringe total out of the base.
        if(!(settings.getLevel().equals("Account")))
          bases.add( methodId, (budgetRow.getFringeTotals()) != null ?
                          budgetRow.getFringeTotals().getTotal() : 0.0 );
      }
      // a rollup method must look at all rows; any other method is done
      // with a row once it found the item it needed
      if(distributor instanceof RollupDistributor == false && 
         budgetRow.isAttachedTo(methodId))
        continue;

      collectEntries(distributor, ((Account)budgetRow).getEntries(), bases, cells);
    }
  }

  //**************************************************************************
  // collectEntries
  //**************************************************************************

  private final void collectEntries(Distributor distributor,
                                    ArrayList rows,
                                    Accumulator bases,
                                    ItemList cellSet)
  {
    try
    {
      BudgetEntry entry = null;
      Context cell = null;
      for(int i = 0; i < rows.size(); i ++)
      {
        entry = (BudgetEntry)rows.get(i);

        // quick exit, if row is excluded do not collect row info
        if(entry.isExcluded())
          continue;

        // get method id
        int methodId = distributor.getId();
        if(entry.isAttachedTo(methodId) == true)
        {
          // An attached entry always adds its amount plus its fringe total, at any level.
          bases.add(methodId, entry.getAmount() +
                                  ((entry.getFringeTotals() != null) ?
                                  entry.getFringeTotals().getTotal() : 0.0));
          distributor.attach(entry);
        }

        // a rollup method must look at all rows; any other method is done
        // with a row once it found the item it needed
        if(distributor instanceof RollupDistributor == false &&
          entry.isAttachedTo(methodId)) {
          continue;
        }

        // With no cell mask, entries add nothing to the section cells.
        BitSet mask = distributor.getCellMask();
        if(mask == null)
          continue;

        // Each set bit up to the mask length names a section cell copy.
        for(int j = 0;  j < mask.length(); j ++)
        {
          if(mask.get(j) != true)
          {
            continue;
          }

          // find cell used by Distributor as a container
          cell = (Context)cellSet.get(j);
          // A masked group that the document no longer has is skipped.
          if(cell == null)
            continue;
          // Each masked cell copy present is attached to the method, whether or not the entry is
          // in that section.
          distributor.attach(cell);

          // Only an entry in that section adds its amount and fringe totals to the copy.
          if(entry.hasCells() && entry.getCellMask().get(j))
          {
            cell.setCollected(cell.getCollected() + entry.getAmount());
            cell.addFringeTotals(entry.getFringeTotals());

            // any method but a rollup is done with the entry after one cell
            if(distributor instanceof RollupDistributor == false)
              break;
          }
        }
      }
    }
    catch (BudgetException ex)
    {
    }
  }

  //**************************************************************************
  // collectItems
  //**************************************************************************

  // called by obj distributor to get all associated items
  public static ArrayList collectItems(Distributor distributor)
  {
    // Builds, from the workspace document, a list of every line, account, entry and cell copy
    // attached to the distributor, attaching each one as it is found.
    BudgetDocument doc = app.getActiveController().workspace.getDocument();
    BudgetEntry entry = null;
    BudgetLine line = null;
    Account group = null;
    ArrayList holder = new ArrayList();

    // The distributor is reset first, so only the items found in this walk are attached.
    distributor.reset();

    Enumeration lines  = Collections.enumeration(doc.getRows());
    while(lines.hasMoreElements())
    {
      line = (BudgetLine)lines.nextElement();
      int methodId = distributor.getId();
      if(line.isAttachedTo(methodId) == true)
      {
        holder.add(line);
        distributor.attach(line);
      }
    }

    Enumeration groups = doc.getAccounts();
    while(groups.hasMoreElements())
    {
      group = (Account)groups.nextElement();
      int methodId = distributor.getId();

      // An account is kept only if it is attached. For any method but a rollup, an account whose
      // line is already attached is also skipped.
      if((distributor instanceof RollupDistributor == false &&
          group.getLine().isAttachedTo(methodId))
         || !group.isAttachedTo(methodId))
        continue;

      holder.add(group);
      distributor.attach(group);
    }

    BitSet mask = distributor.getCellMask();
    ItemList cells = null;
    cells = buildCellSet(distributor, doc);

    Enumeration entryLines  = doc.getEntries();
    while(entryLines.hasMoreElements()) {
      entry = (BudgetEntry)entryLines.nextElement();
      // Only included type 1 and type 4 entries count. For any method but a rollup, entries under
      // an attached account or line are skipped.
      if((entry.getType() != 1 && entry.getType() != 4)
        || (distributor instanceof RollupDistributor == false &&
        (entry.getAccount().isAttachedTo(distributor.getId()) == true ||
         entry.getAccount().getLine().isAttachedTo(distributor.getId()) == true))
        || entry.isExcluded())
      {
        continue;
      }
      else  {
        int methodId = distributor.getId();
        if(entry.isAttachedTo(methodId) == true)
        {
          holder.add(entry);
          distributor.attach(entry);
        }

        if(distributor instanceof RollupDistributor == false &&
           entry.isAttachedTo(distributor.getId()) == true)
          continue;

        if(mask == null)
          continue;

        Context cell;
        for(int i = 0;  i < mask.length(); i ++)
        {
          if(mask.get(i) != true)
          {
            continue;
          }

          // find cell used by Distributor as a container
          cell = (Context)cells.get(i);
          if(cell == null)
            continue;
          distributor.attach(cell);

          if(entry.hasCells() && entry.getCellMask().get(i))
          {
            cell.setCollected(cell.getCollected() + entry.getAmount());
            cell.addFringeTotals(entry.getFringeTotals());

            // any method but a rollup is done with the entry after one cell
            if(distributor instanceof RollupDistributor == false)
              break;
          }
        }
      }
    }

    // add the collected cells to the result
    if(cells != null)
    {
      Context context;
      for(int t = 0; t < cells.size(); t ++)
      {
        context = (Context)cells.get(t);
        if(context != null)
          holder.add(context);
      }
    }

    if(distributor instanceof RollupDistributor)
      ((RollupDistributor)distributor).finishRollup();

    // Never returns an empty list; null means nothing was attached and no cell copy exists.
    return(holder.size() > 0 ? holder : null);
  }

  //**************************************************************************
  // buildCellSet
  //**************************************************************************

  private static ItemList buildCellSet(Distributor dist, BudgetDocument doc)
  {
    // For each set bit i, a new Context copies the value, label and index of section i and is
    // stored at key i. Sections the document lacks are left out. The collected amounts go into
    // these copies, not into the document's sections.
    BitSet mask = dist.getCellMask();
    ItemList cells = null;
    if(mask != null)
    {
      cells = new ItemList();
      for(int i = 0;  i < mask.length(); i ++)
      {
        if(mask.get(i) != true)
          continue;

        Context c = (Context)doc.getSectionAt(i);
        Context d = new Context();

        if(c != null)
        {
          d.setValue(c.getValue());
          d.setLabel(c.getLabel());
          d.setIndex(c.getIndex());
          cells.put(i, d);
        }
      }
    }

    // Null when the distributor has no mask.
    return(cells);
  }

  //**************************************************************************
  // accumulateCells
  //**************************************************************************

  private final void accumulateCells(BudgetEntry entry,
                                     Accumulator cats,
                                     FlagAccumulator catFlags)
  {
    try
    {
      // Example: an entry of 500 in section 2 with fringe totals of 75 adds 575 under fringe mode
      // 1 (500 under other modes) and a flag count of 1 to index 2.
      for(int i=0; i < this.resultCells.size(); i++)
      {
        if(entry.hasCell(i) == true)
        {
          cats.add(i, entry.getAmount());

          // in this fringe mode the fringe totals count toward the cell too
          if(settings.getFringeMode() == 1)
          {
            cats.add(i, entry.getFringeTotals() != null ?
                entry.getFringeTotals().getTotal() : 0.0);
          }

          catFlags.add(i, 1);
        }
      }
    }
    catch (BudgetException ex)
    {
    }
  }

  /**
   * Stores the array itself as the static filter for the next pass and returns it; null turns
   * filtering off.
   */
  public static String[] setFilterKeys(String[] keys)
  {
    try
    {
      filterKeys = keys;

      return(keys);
    }
    catch (BudgetException ex)
    {
    }

    return(null);
  }


  public static AppState getApp()
  {
    return(app);
  }

  /**
   * Always redraws all pages; the argument only decides whether the command bar and views are
   * refreshed too.
   */
  public static void refreshBudgetScreen(boolean bRefresh)
  {
    updateScreen(bRefresh);
  }

}
