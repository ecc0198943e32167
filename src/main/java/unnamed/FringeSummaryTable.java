/*
 * Builds a printable table summarising the budget's fringes: a caption header row, one row per
 * non-null record, and a final ALL FRINGES row carrying the sum of the totals. The constructor
 * sizes the data array from the list, fills the header and rows into it, hands it to a
 * DefaultTableLens, then sets borders and alignments, which find the total row through
 * getRowCount. Rows are ordered by the comparator in fillRows according to sortOrder, and the
 * currency symbol comes from the active budget's settings.
 */
package unnamed;

import inetsoft.report.lens.DefaultTableLens;

import java.awt.Font;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

public class FringeSummaryTable
{
    /** Table lens holding the summary data */
    private DefaultTableLens table = null;

    /** Number of rows in the table, including header and total row */
    private short rowCount = -1;
    /** Number of columns in the table */
    private short colCount = 6;

    /** Title of the table */
    private String title = "Fringe Breakdown Summary";

    /** Row ordering: -1 sorts by name, otherwise by sequence number */
    private int sortOrder = -2;

    /** Font used in the header lines */
    private Font headerFont = AppState.getInstance().getBudgetFont();

    /**
    Constructor
    */
    public FringeSummaryTable(ItemList lines)
    {
        /** Set grid size based on number of rows from the spreadsheet */
        rowCount = (short)(lines.count() + 2);
        // rowCount is the list count plus 2, for the header and total rows: 3 fringes give 5 rows,
        // with data in rows 1 to 3 and the total in row 4.
        Object[][] data = new Object[rowCount][colCount];

        ArrayList captions = CaptionsDialog.createCaptions(4);

        table = new DefaultTableLens();

        // Both fill the same array before setData, so the lens receives the whole grid at once.
        fillHeader(data, captions);
        fillRows(data, lines);

        table.setData(data);

        applyBorders();
        applyAlignments();
    }

    /**
    Get the title of the table
    */
    public String getTitle(){ return title; }

    private final void fillHeader(Object[][] data, ArrayList captions)
    {
        try
        {
            /** Header font */
            table.setRowFont(0, headerFont);

            // Captions 1 to 6 fill columns 0 to 5.
            data[0][0] = CaptionsDialog.captionAt(captions, 1);
            data[0][1] = CaptionsDialog.captionAt(captions, 2);
            data[0][2] = CaptionsDialog.captionAt(captions, 3);
            data[0][3] = CaptionsDialog.captionAt(captions, 4);
            data[0][4] = CaptionsDialog.captionAt(captions, 5);
            data[0][5] = CaptionsDialog.captionAt(captions, 6);
        }
        catch (TableException x)
        {
        }
    }

    private final void fillRows(Object[][] data, ItemList lines)
    {
        double sum = 0.0d;

        // A US integer format with grouping rounds and separates the totals, e.g. 12345.6 becomes
        // 12,346.
        NumberFormat df = NumberFormat.getIntegerInstance(Locale.US);
        df.setGroupingUsed(true);
        df.setMinimumIntegerDigits(1);

        ArrayList aryList = new ArrayList();

        // Nulls are dropped here so the comparator never receives one.
        for (int i=0;i < lines.size();i++)
        {
            Object obj = lines.get(i);

            if (obj != null) { aryList.add(obj); }
        }

        Object[] fringes = new Object[aryList.size()];
        aryList.toArray(fringes);

        Arrays.sort(fringes, new Comparator()            
        {
        
            @Override
            public int compare(Object first, Object second)
            {

                LineItem item1 = (LineItem)first;
                LineItem item2 = (LineItem)second;
                
                // A sortOrder of -1 orders by name, case-sensitive; any other value orders by
                // ascending sequence number, with equal numbers compared as equal.
                if (getSortOrder(FringeSummaryTable.this) == -1)
                {
                    return item1.getName().compareTo(item2.getName());
                }
                else
                {
                    if (item1.getSequenceNo() < item2.getSequenceNo())
                    {
                        return -1;
                    }
                    else if (item1.getSequenceNo() == item2.getSequenceNo())
                    {
                        return 0;
                    }
                    else
                    {
                        return 1;
                    }
                }
                    
            } 
        
        });

        BudgetSettings settings = 
            AppState.getInstance().getActiveController().getBudget().getSettings();

        for (int i=0;i < fringes.length;i++)
        {
            Object obj = fringes[i];

            /** First row is after the header, so add 1 */
            short row = (short)(i+1);

            if (obj != null) 
            { 
                // Each record is cast to FringeRecord; what goes in columns 2 and 3 depends on the
                // subclass.
                FringeRecord fr = (FringeRecord)obj;

                /** Write out the row */
                data[row][0] = fr.getName();
                data[row][1] = fr.getDescription();
                
                /** Check if RateFringe or PercentFringe */
                if (fr instanceof RateFringe) 
                {
                    RateFringe rf = (RateFringe)fr;
                    
                    // A rate fringe puts its rate in column 2 as a Float and its origin's label in
                    // column 3, using the long label only when the rate is exactly 1.0.
                    data[row][2] = new Float(rf.getRate());
                                        
                    /** 
                        Determine whether origin should be printed
                        in "short" form or "long" form.
                    */
                    
                     if (rf.getRate() == 1.0f) 
                     {
                        data[row][3] = rf.getOrigin().getLongLabel();
                     }
                     else { data[row][3] = rf.getOrigin().getShortLabel(); }
                }
                else if (fr instanceof PercentFringe) 
                {
                    // A percent fringe shows its percent with a % sign in column 2 and leaves
                    // column 3 empty; a record of neither kind leaves both columns empty.
                    float percent = ((PercentFringe)fr).getPercent();
                    data[row][2] = FringesDialog.formatPercent(percent) + "%";
                }
                
                data[row][4] = Formats.formatAmount(fr.getCutoff());
                // The total is rounded by df before the currency symbol is applied, while the
                // cutoff goes to Formats as a number.
                data[row][5] = Formats.formatAmount(df.format(fr.getTotal()), settings.getCurrencySymbol());

                // The raw totals are summed and rounded once at the end, so the total row can
                // differ from the sum of the shown rows: 10.4 and 10.4 show as 10 and 10 but total
                // 21.
                sum += fr.getTotal();
            }
        }

        // The last row holds the label in column 0 and the sum in the last column, in the same
        // format as the data rows.
        data[getRowCount()-1][0] = "ALL FRINGES";
        data[getRowCount()-1][getColCount()-1] = Formats.formatAmount(df.format(sum), settings.getCurrencySymbol());

        /** Set the last row font */
        table.setRowFont(getRowCount()-1, headerFont);
    }

    private final void applyBorders()
    {
        try
        {
            // Default borders for all rows and columns are set first, so the calls below override
            // them for particular rows.
            table.setRowBorder(528384);
            table.setColBorder(528384);

            /** Make horizontal lines above the header and below the ending */
            table.setRowBorder(-1, 8195);
            table.setRowBorder(getRowCount()-1, 8195);

            /** Hide all column lines in summary row */
            for (int i=0;i < getColCount()-1;i++)
            {
                // The loop stops before the last column, so column colCount-1 keeps its border
                // setting in the total row.
                table.setColBorder(getRowCount()-1, i, 0);
            }
        }
        catch (TableException x)
        {
        }
    }

    private final void applyAlignments()
    {
        try
        {
            // All six columns and the header row get fixed alignment codes.
            table.setColAlignment(0, 1);
            table.setColAlignment(1, 1);
            table.setColAlignment(2, 4);
            table.setColAlignment(3, 2);
            table.setColAlignment(4, 4);
            table.setColAlignment(5, 4);

            table.setRowAlignment(0, 2);
        }
        catch (TableException x)
        {
        }
    }

    public DefaultTableLens getTable()
    {
        return table;
    }

    public short getRowCount()
    {
        return rowCount;
    }

    public short getColCount()
    {
        return colCount;
    }

    /**
     * Static accessor the comparator in fillRows uses to read this table's sortOrder.
     */
    public static int getSortOrder(FringeSummaryTable instance)
    {
        return instance.sortOrder;
    }
}
