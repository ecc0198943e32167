/*
 * Holds a budget fringe: a line item extended with an identifier, a cutoff amount, a bit number
 * and a rate-based flag. toXmlFragment adds these to the parent's fragment, setField fills them
 * from text by field number and hands the shared fields to LineItem, and compare orders records by
 * name. PercentFringe and RateFringe build on this fragment and flag.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Also acts as a Comparator, comparing two records by name without regard to case.
 */
public class FringeRecord extends LineItem implements Describable, Serializable, Comparator
{
    
    public String identifier = null;
    public double cutoff = 0.0;
    /**
     * -1 means no bit number; toXmlFragment writes it only when it is 0 or more.
     */
    public int bitNo = -1;
    
    /**
     * Read and written through isRateBased and setRateBased; the subclasses set it in their
     * constructors.
     */
    public boolean marked = false;
    
    public FringeRecord(){}
    
    public FringeRecord(String name, String description, double total, String id,
                        double cutoff, int seqNumber, int bitNo)
    {
        // The values go through the setters, so the identifier is trimmed and a null id leaves it
        // null.
        super(name, description, total, seqNumber);
        
        setIdentifier(id);
        setBitNo(bitNo);
        setCutoff(cutoff);
    }

    @Override
    public String toXmlFragment() 
    { 
        StringBuffer xml = new StringBuffer();
        
        String toFill = super.toXmlFragment();
        
        if (toFill != null) { xml.append(toFill); }
        
        // Each element is written only when set: a blank identifier, a cutoff of 0.0 and a
        // negative bit number are left out. For example, identifier FICA, cutoff 1500.0 and bit 2
        // give <e>FICA</e><f>1500.0</f><g>2</g> after the parent's part.
        if (identifier != null && identifier.trim().length() > 0) 
        {
            xml.append("<e>" + ComponentGroup.escape(identifier) + "</e>");
        }
        
        if (cutoff != 0.0)
        {
            xml.append("<f>" + cutoff + "</f>");
        }
        
        if (bitNo > -1)
        {
            xml.append("<g>" + bitNo + "</g>");
        }
        
        // Returns null rather than an empty string when nothing was written.
        return xml.length() > 0 ? xml.toString() : null; 
    }
    
    @Override
    public void setField(int field, String value)
    {
        
        try
        {
            
            // Fields 4, 5 and 6 are stored here after a blank check, with a blank reported through
            // ValidationUtil and the field left unchanged; the shared LineItem fields and 46 go to
            // the parent, and any other number is ignored. Field 4 is stored as given, without the
            // trim setIdentifier applies.
            switch (field)
            {
                
                case 4:
                    
                    if (!ValidationUtil.isBlank(value)) { this.identifier = value; }
                    else { ValidationUtil.reportInvalid(field, "ID", super.getClass().getSimpleName()); }
                
                    break;
                
                case 5:
                
                    if (!ValidationUtil.isBlank(value)) { this.cutoff = Double.parseDouble(value); }
                    else { ValidationUtil.reportInvalid(field, "Cutoff", super.getClass().getSimpleName()); }
                
                    break;
                
                case 6:
                
                    if (!ValidationUtil.isBlank(value)) { this.bitNo = Integer.parseInt(value); }
                    else { ValidationUtil.reportInvalid(field, "BitNo", super.getClass().getSimpleName()); }
                
                    break;
                
                case FIELD_NAME:
                case FIELD_DESCRIPTION:
                case FIELD_TOTAL:
                case FIELD_SEQUENCE_NO:
                case 46:
                
                    super.setField(field, value);
                
                    break;
            }
        }
        catch (FieldException x)
        {
        }
    }
    
    
    @Override
    public int compare(Object o1, Object o2)
    {
        try
        {
            FringeRecord fr1 = (FringeRecord)o1;
            FringeRecord fr2 = (FringeRecord)o2;
            
            // A null record or name makes this throw, which is caught so the method returns -1.
            return fr1.getName().compareToIgnoreCase(fr2.getName());
        }
        catch (NullPointerException x)
        {
        }
        
        return -1;
    }
    
    public String getLabel()
    {
        // Prefers the identifier and falls back to the name, e.g. an empty identifier and the name
        // Health give Health.
        return (identifier != null && identifier.length() > 0) ? identifier : super.name;
    }
    
    public String getIdentifier() { return identifier; }
    
    public void setIdentifier(String id) 
    { 
        // A null id keeps the current identifier; any other is trimmed first.
        if (id != null) 
        { 
            identifier = id.trim(); 
        } 
    }
    
    @Override
    public int getBitNo() { return bitNo; }
    
    public void setBitNo(int no) 
    { 
        try
        {
            bitNo = no; 
        }
        catch (FieldException x)
        {
        }
    }
    
    public double getCutoff() { return cutoff; }
    
    public void setCutoff(double val) 
    { 
        try
        {
            cutoff = val; 
        }
        catch (FieldException x)
        {
        }
    }
    
    public boolean isRateBased()
    {
        return marked;
    }
    
    public void setRateBased(boolean state)
    {
        try
        {
            marked = state;
        }
        catch (FieldException x)
        {
        }
    }
}
