/*
 * Tiles a desktop pane's non-iconified SheetFrame windows into a grid, in a single pass run by the
 * constructor. The constructor takes a snapshot of the desktop's frames, and tile() counts the
 * eligible ones. It then picks rows and columns from a lookup table or a divisor rule. Finally it
 * splits the desktop's size evenly and places frames left to right, row by row. The fields hold
 * only the working state of that one pass.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

public class InternalFrameTiler
    extends JFrame
{
    private JInternalFrame frames[];
    private JDesktopPane desktop;
    /**
     * Starts at zero and is counted once by tile(), using the same filter that placement uses
     * later.
     */
    private int visibleCount;
    private int rows;
    private int columns;
    private Rectangle frameBounds;
    private Rectangle desktopBounds;
    private int tileHeight;
    private int tileWidth;

    public InternalFrameTiler(JDesktopPane desktop)
    {
        this.desktop = desktop;

        frameBounds = null;
        desktopBounds = null;
        // These 1-by-1 defaults stay in place for zero or one visible frame, so a single frame
        // fills the whole desktop.
        rows = 1;
        columns = 1;
        frames = desktop.getAllFrames();
        tile();
    }

    private final void tile()
    {
        for (int i = 0; i < frames.length; i++)
        {
            if (!frames[i].isIcon() && frames[i] instanceof SheetFrame)
            {
                visibleCount++;
            }
        }

        if (visibleCount == 0 || visibleCount == 1)
        {
        }
        else if (visibleCount >= 2 && visibleCount <= 10)
        {
            gridFor2To10();
        }
        else if (visibleCount >= 11 && visibleCount <= 20)
        {
            gridFor11To20();
        }
        else
        {
            // larger counts get their grid from a small divisor of the count.
            computeGrid();
        }

        desktopBounds = desktop.getBounds();
        // Integer division drops the remainder. For example, a desktop 1000 wide with 3 columns
        // gets tiles 333 wide, leaving a 1-pixel strip on the right.
        tileHeight = desktopBounds.height / rows;
        tileWidth = desktopBounds.width / columns;
        int row = 1;
        int column = 1;
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i].isIcon() || !(frames[i] instanceof SheetFrame))
            {
                continue;
            }
            else
            {
                // The post-increment places the frame in the current column before advancing to
                // the next one.
                placeFrame(i, row, column++);
                if (column > columns)
                {
                    row++;
                    column = 1;
                    // This fires right after the last cell is filled. Each grid chosen here has at
                    // least as many cells as frames, so every eligible frame gets a cell.
                    if (row > rows)
                    {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Row and column are 1-based. For example, row 2, column 3 with 200×150 tiles puts the frame
     * at x=400, y=150.
     */
    private final void placeFrame(int index, int row, int column)
    {
        // size and position the frame in its grid cell
        try
        {
            RepaintHelper.refresh(desktop);

            // Starts from the frame's current bounds, overwrites all four values, then applies
            // them.
            frameBounds = frames[index].getBounds();
            frameBounds.height = tileHeight;
            frameBounds.width = tileWidth;
            frameBounds.x = (column - 1) * tileWidth;
            frameBounds.y = (row - 1) * tileHeight;
            frames[index].setBounds(frameBounds);
        }
        catch (BoundsException x)
        {
        }
    }

    /**
     * The loop counts down and overwrites on each hit, so it ends with the smallest divisor from 2
     * to 10. A count of 24 gives 2 columns by 12 rows. A count with no such divisor, like 23,
     * gives 1 column by 23 rows.
     */
    private final void computeGrid()
    {
        int largestFactor = 1;
        for (int i = 10; i > 1; i--)
        {
            if ( (visibleCount % i) == 0)
            {
                largestFactor = i;
            }
        }
        columns = largestFactor;
        rows = visibleCount / largestFactor;
    }

    /**
     * Most counts here use two columns, and odd counts leave one empty cell: 3 gives 2×2, 5 gives
     * 2×3, 7 gives 2×4. Only 2 (1×2) and 9 (3×3) differ.
     */
    private final void gridFor2To10()
    {
        try
        {
            switch (visibleCount)
            {
                case 2:
                    columns = 1;
                    rows = 2;
                    break;
                case 3:
                    columns = 2;
                    rows = 2;
                    break;
                case 4:
                    columns = 2;
                    rows = 2;
                    break;
                case 5:
                    columns = 2;
                    rows = 3;
                    break;
                case 6:
                    columns = 2;
                    rows = 3;
                    break;
                case 7:
                    columns = 2;
                    rows = 4;
                    break;
                case 8:
                    columns = 2;
                    rows = 4;
                    break;
                case 9:
                    columns = 3;
                    rows = 3;
                    break;
                case 10:
                    columns = 2;
                    rows = 5;
                    break;
            }
        }
        catch (BoundsException x)
        {
        }
    }

    /**
     * 11, 17 and 19 reuse the grid of the next count up, leaving one cell empty. 13 gets 2 columns
     * by 7 rows, while 14 gets 7 columns by 2 rows.
     */
    private final void gridFor11To20()
    {
        try
        {
            switch (visibleCount ) {
            case 11 : columns = 3; rows = 4;
                break;
            case 12 : columns = 3; rows = 4;
                break;
            case 13 : columns = 2; rows = 7;
                break;
            case 14 : columns = 7; rows = 2;
                break;
            case 15 : columns = 5; rows = 3;
                break;
            case 16 : columns = 4; rows = 4;
                break;
            case 17 : columns = 3; rows = 6;
                break;
            case 18 : columns = 3; rows = 6;
                break;
            case 19 : columns = 4; rows = 5;
                break;
            case 20 : columns = 4; rows = 5;
                break;
            }
        }
        catch (BoundsException x)
        {
        }
    }
}
