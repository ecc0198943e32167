package unnamed;

import java.util.BitSet;

/**
 * Bit i of an entry's selection corresponds to item i of the model's fringe list taken at
 * construction.
 */
public class SelectionUpdater
{
    
    private ItemList fringes = null;
    
    /**
    Constructor
    */
    public SelectionUpdater(BudgetModel model)
    {
        fringes = model.getFringes();
    }
    
    public void refreshSelection(BudgetEntry entry, boolean modifyEntry)
    {
        try
        {
            // With no target row (null and -1), only the entry's selected text is rebuilt, and
            // only when modifyEntry is true.
            updateSelection(entry, null, -1, modifyEntry);
        }
        catch (SelectionException x)
        {
        }
    }
    
    /** Builds the text of the selected fringes and updates the target row */
    public void updateSelection(BudgetEntry entry, FocusTarget target, int row, 
                                boolean modifyEntry)
    {
        // Entries of other types are left untouched.
        if (entry.getType() == 1 || entry.getType() == 4)
        {
            /** Set the label text for the fringe based on the current selection */
            
            boolean allUnselected = true;
            
            String delim = "";
            BitSet bs = entry.getSelectedBits();
            
            StringBuffer output = new StringBuffer("");
            
            // A null bit set counts as all unselected and gives empty text.
            if (bs != null) 
            { 
                /** Build selection text and check if all unselected */
                for (int i = 0 ; i < fringes.size(); i++) 
                {
                    // Bits at or past the list size are never read.
                    if (bs.get(i)) 
                    {
                        allUnselected = false;
                        
                        // A set bit for a null line still marks the entry as selected but adds no
                        // label.
                        if (modifyEntry && fringes.get(i) != null) 
                        {
                            // Labels are joined by a bare comma; lines labelled A and B give
                            // "A,B".
                            output.append(delim + ((FringeRecord)fringes.get(i)).getLabel());
                            delim = ",";
                        }
                    }
                }
            }
            
            if (modifyEntry)
            {
                entry.setSelectedText(output.toString());
            }
            
            /** Update the style and text of the target row */
            
            if (target != null)
            {
                target.setStyle(row, 0, 8, allUnselected);
                target.setCellText(row, 2, entry.getText());
            }
        }
    }
}
