/*
 * Holds a fringe charged as a percentage. It marks itself as not rate-based in both constructors,
 * and its XML wraps the parent fragment in an li element with fl='no', followed by an h element
 * for the percent. setField reads field 7 as the percent and passes the parent's fields on.
 */
package unnamed;

import java.io.Serializable;

/** 
    A PercentFringe is a kind of Fringe which keeps track of
    a percentage.
    <br><br>
*/

public class PercentFringe extends FringeRecord implements Serializable
{
    
    private float percent;
    
    public PercentFringe()
    {
        super();
        
        // Sets the flag explicitly so isRateBased tells this class apart from RateFringe.
        setRateBased(false);
    }
    
    public PercentFringe(String name, String description, double total, String id, double cutoff,
                         float percent, int sqno, int bitNo)
    {
        super(name, description, total, id, cutoff, sqno, bitNo);
        
        // Stored directly; the other values go through the parent's constructor and setters.
        this.percent = percent;
        
        setRateBased(false);
    }
    
    public float getPercent() { return percent; }
    
    public void setPercent(float val) 
    { 
        try
        {
            percent = val; 
        }
        catch (PercentException x)
        {
        }
    }
    
    @Override
    public String toXmlFragment() 
    { 
        StringBuffer xml = new StringBuffer();
        
        String toFill = super.toXmlFragment();
        
        // Unlike the parent, the percent is always written, even when 0, and the result is never
        // null: a percent of 7.5 gives <li fl='no'>...<h>7.5</h></li>.
        xml.append("<li fl='no'>");
        
        if (toFill != null) { xml.append(toFill); }
        
        xml.append("<h>" + percent + "</h>");
        
        xml.append("</li>");
        
        return xml.toString(); 
    }
    
    @Override
    public void setField(int field, String value)
    {
        
        try
        {
            
            // Field 7 is the percent, and fields 0 to 6 and 46 go to FringeRecord.
            switch (field)
            {
            
                case 7:
                
                    // A blank value is reported and leaves the percent unchanged.
                    if (!ValidationUtil.isBlank(value)) { this.percent = Float.parseFloat(value); }
                    else { ValidationUtil.reportInvalid(field, "Percent", super.getClass().getSimpleName()); }
                
                    break;
                
                case FIELD_NAME:
                case FIELD_DESCRIPTION:
                case FIELD_TOTAL:
                case FIELD_SEQUENCE_NO:
                case 4:
                case 5:
                case 6:
                case 46:
                    
                    super.setField(field, value);
                    
                    break;
            
            }
            
        }
        catch (PercentException x)
        {
        }
    }
}
