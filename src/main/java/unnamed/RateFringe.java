/*
 * Holds a fringe charged at a rate taken from a budget attribute. Both constructors mark it
 * rate-based. Its XML wraps the parent fragment in an li element with fl='yes', adding the rate
 * and the escaped name of the origin attribute when present. applyField reads field 7 as the rate
 * and field 8 as an attribute name resolved through a BudgetModel, and passes the parent's fields
 * to FringeRecord.setField.
 */
package unnamed;

import java.io.Serializable;

/** 
    RateFringe is a kind of Fringe which keeps a rate and
    the attribute the rate is taken from.
*/

public class RateFringe extends FringeRecord implements Serializable 
{
        
        /** Rate of the fringe */
        
        private float rate;
        
        /** Attribute the rate of the fringe is taken from */
        
        private Attribute origin = null;    
        
        public RateFringe()
        {
            super();
            
            // The flag set here is what isRateBased reports; the default constructor leaves the
            // rate at 0 and the origin null.
            setRateBased(true);
        }
        
        
        public RateFringe(String name, String description, double total, String id, 
                          double cutoff, float rate, Attribute origin, int sqno, int bitNo)
        { 
            super(name, description, total, id, cutoff, sqno, bitNo);
            
            this.rate = rate;
            // The origin is kept as given, without a lookup in any model.
            this.origin = origin;
            
            setRateBased(true);
        }
        
            
            
        public float getRate() { return rate; }
        
        public void setRate(float val) 
        { 
            try
            {
                rate = val; 
            }
            catch (RateException x)
            {
            }
        }
        
        public Attribute getOrigin(){ return origin; }
        
        public void setOrigin(Attribute attr)
        {
            try
            {
                origin = attr;
            }
            catch (RateException x)
            {
            }
        }
        
        
        /*
         *  This method will compile the Fringe into xml form.
        */
        
        @Override
        public String toXmlFragment() 
        {
           StringBuffer xml = new StringBuffer();
           
           String toFill = super.toXmlFragment();
           
           xml.append("<li fl='yes'>");
           
           if (toFill != null) { xml.append(toFill); }
           
           // A zero rate and a null origin are left out; rate 1.5 with an origin named Salary
           // gives <li fl='yes'>...<h>1.5</h><i>Salary</i></li>.
           if (rate != 0.0f) 
           { 
               xml.append("<h>" + rate + "</h>");
           }
           
           if (origin != null)
           {
               xml.append("<i>" + ComponentGroup.escape(origin.getName()) + "</i>");
           }
           
           xml.append("</li>");
           
           return xml.toString();
        }
        
        /**
         * Fields 7 and 8 are read only here; the setField inherited from FringeRecord ignores
         * both, so callers that need them must use this method with a model.
         */
        public void applyField(int field, String value, BudgetModel model)
        {
            
            try
            {
                
                switch (field) 
                {
                
                    case 7: 
                    
                        // A blank rate is reported through ValidationUtil and leaves the rate
                        // unchanged.
                        if (!ValidationUtil.isBlank(value)) { rate = Float.parseFloat(value); }
                        else { ValidationUtil.reportInvalid(field, "Rate", super.getClass().getSimpleName()); }
                    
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
                    
                    case 8:
                        
                        if (value != null && value.trim().length() > 0) 
                        { 
                            // The name is resolved through the model; a null or blank value leaves
                            // the origin as it was, without a report.
                            origin = model.findAttribute(value); 
                        }
                        
                        break;
                        
                }
                
            }
            catch (RateException x)
            {
            }
         }
}
