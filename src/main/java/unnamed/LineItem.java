/*
 * A budget line record with an id, sequence number, name, description and total. It reads itself
 * from SAX events, writes itself as XML or as a compact fragment, copies itself, and also serves
 * as a Comparator. Constructors take an id from the active sheet or a static counter, and setField
 * loads values from text by FIELD_ column code. endElement fills fields as a parser delivers each
 * closing tag, then hands control back to the parent handler. A LineItem built with only a column
 * acts as the sorter, comparing other items by its own sortField.
 */
package unnamed;

import com.epservices.data.XMLData;
import com.epservices.io.XMLWriter;
import com.epservices.util.XMLText;

import java.io.Writer;
import java.util.Comparator;

import org.xml.sax.SAXException;

public class LineItem extends XMLData
  implements Copyable, Cloneable, Comparator {
  public static final String LINE_ITEM_ELEMENT = "LINE_ITEM_DATA";
  public static final String ID_ELEMENT = "id";
  public static final String SEQUENCE_NO_ELEMENT = "sequence_no";
  public static final String TOTAL_ELEMENT = "total";
  public static final String NAME_ELEMENT = "name";
  public static final String DESCRIPTION_ELEMENT = "description";
  public static final int FIELD_NAME = 0;
  public static final int FIELD_DESCRIPTION = 1;
  public static final int FIELD_TOTAL = 2;
  public static final int FIELD_SEQUENCE_NO = 3;
  public static final int FIELD_ID = 4;
  public static final int ORDER_ASCENDING = 1;
  public static final int ORDER_DESCENDING = 2;
  /**
   * Selects the compare key; 0 is FIELD_NAME, so the default sort is by name.
   */
  public int sortField = 0;
  private int id;
  public String name = null;
  public String description = null;
  public double total;
  public int sequenceNo;

  /**
   * Ids are assigned only while AppState reports not verified; otherwise id stays 0 until setId,
   * setField or parsing sets it. With no sheet, the static AppState.counter is used and advanced,
   * so two items made then get consecutive ids such as 5 and 6.
   */
  public LineItem() {
	if (!AppState.getInstance().isVerified()) {
      if (AppState.getInstance().getActiveController().getBudget().getSheet() == null) {
        this.setId(AppState.counter);
        AppState.counter++;
      } else {
        this.setId(AppState.getInstance().getActiveController().getBudget().getSheet().
          nextId());
      }
    }
  }

  /**
   * Sorter constructor: it sets only sortField and assigns no id.
   */
  public LineItem(int column) {
    this.sortField = column;
  }

  /**
   * Needs an active sheet, since the id always comes from its nextId whatever the verified state.
   * A null name goes through setName and is reported rather than stored.
   */
  public LineItem(String name, String description, double total,
                              int sequenceNo) {
    this.setName(name);
    this.setDescription(description);
    this.setTotal(total);
    this.setSequenceNo(sequenceNo);
    this.setId(AppState.getInstance().getActiveController().getBudget()
               .getSheet().nextId());
  }

  /**
   * Label and value pairs are appended back to back in the order id, sequence_no, total, name,
   * description.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();

    buf.append(ID_ELEMENT).append(": ").append(this.id);

    buf.append(SEQUENCE_NO_ELEMENT).append(": ").append(this.sequenceNo);

    buf.append(TOTAL_ELEMENT).append(": ").append(this.total);

    buf.append(NAME_ELEMENT).append(": ").append(this.name);

    buf.append(DESCRIPTION_ELEMENT).append(": ").append(this.description);

    return buf.toString();
  }

  /**
   * Resets every data field to null or zero but leaves sortField as it is.
   */
  public void clear() {
    this.name = null;
    this.description = null;
    this.total = 0;
    this.sequenceNo = 0;
    this.id = 0;
  }

  /**
   * Called by the SAX parser for each closing tag; contents holds the text collected for that
   * element. The number fields throw NumberFormatException on text that is not a number.
   */
  public void endElement(String uri, String localName, String qName) throws
    SAXException {
    // Did we reach the end of the line item data?
    if (localName.equals(LINE_ITEM_ELEMENT)) {
      // Empty text is left out when written, so it reads back empty, not null
      if (this.name == null) this.name = "";
      if (this.description == null) this.description = "";
      // Restore prior content handler, if any
      if (this.parent != null) {
        // The parser is handed back before the end event is forwarded, so the parent handler
        // continues with the elements that follow this item.
        this.parser.setContentHandler(this.parent);
        this.parent.endElement(uri, localName, qName);
      }
    } else if (localName.equals(ID_ELEMENT)) {
      this.id = Integer.parseInt(this.contents.toString());
    } else if (localName.equals(SEQUENCE_NO_ELEMENT)) {
      this.setSequenceNo(Integer.parseInt(this.contents.toString()));
    } else if (localName.equals(NAME_ELEMENT)) {
      this.setName(XMLText.convertFrom(this.contents.toString()));
    } else if (localName.equals(DESCRIPTION_ELEMENT)) {
      this.setDescription(XMLText.convertFrom(this.contents.toString()));
    } else if (localName.equals(TOTAL_ELEMENT)) {
      this.setTotal(Double.parseDouble(this.contents.toString()));
    }
  }

  /**
   * An XMLWriter passed in is written to directly; any other Writer is wrapped. id and total are
   * always written, while sequence_no, name and description go through writeElementIfData. The
   * final flush pushes the element out even when the caller's writer is buffered.
   */
  public void toXML(Writer out) throws Exception {
    XMLWriter xmlout;
    if (out instanceof XMLWriter) {
      xmlout = (XMLWriter) out;
    } else {
      xmlout = new XMLWriter(out);
    }

    //----------------------------------------------------
    // <LINE_ITEM_DATA>
    //----------------------------------------------------
    xmlout.openElement(LINE_ITEM_ELEMENT);

    // <id></id>
    xmlout.writeElement(ID_ELEMENT, id);

    // <sequence_no></sequence_no>
    xmlout.writeElementIfData(SEQUENCE_NO_ELEMENT, sequenceNo);

    // <name></name>
    xmlout.writeElementIfData(NAME_ELEMENT, name);

    // <description></description>
    xmlout.writeElementIfData(DESCRIPTION_ELEMENT, description);

    // <total></total>
    xmlout.writeElement(TOTAL_ELEMENT, total);

    // </LINE_ITEM_DATA>
    xmlout.closeElement(LINE_ITEM_ELEMENT);

    xmlout.flush();
  }

  /**
   * Each field is written only when set: name and description when not blank, total when nonzero,
   * sequence number and id when positive. For name "Rent", total 12.5 and id 3 the result is
   * <a>Rent</a><c>12.5</c><id>3</id>. An item with nothing set yields null, not an empty string.
   */
  public String toXmlFragment() {
    StringBuffer b = new StringBuffer();
    if (name != null && name.trim().length() > 0) {
      b.append("<a>"+ComponentGroup.escape(name)+"</a>");
    }
    if (description != null && description.trim().length() > 0) {
      b.append("<b>"+ComponentGroup.escape(description)+"</b>");
    }
    if (total != 0) {
      b.append("<c>"+total+"</c>");
    }
    if (sequenceNo > 0) {
      b.append("<d>"+sequenceNo+"</d>");
    }
    if (id > 0) {
      b.append("<id>"+id+"</id>");
    }
    return (b.length() > 0) ? b.toString() : null;
  }

  //---------------------------------------------------------------------
  // Data Setters
  //---------------------------------------------------------------------
  public void setField(int column, String value) {
    // column takes the FIELD_ codes, and 46 and 48 also set the id. An empty value goes to
    // reportInvalid with the column, a label and the class name, and the field is left unchanged.
    // Unknown columns are ignored, and numeric text that does not parse throws
    // NumberFormatException.
    switch (column) {
      case FIELD_ID:
      case 46:
      case 48:
        if (!ValidationUtil.isEmpty(value)) {
          this.id = Integer.parseInt(value);
        } else {
          ValidationUtil.reportInvalid(column, "ID", this.getClass().getSimpleName());
        }
        break;

      case FIELD_NAME:
        if (!ValidationUtil.isEmpty(value)) {
          this.name = value;
        } else {
          ValidationUtil.reportInvalid(column, "Name", this.getClass().getSimpleName());
        }
        break;

      case FIELD_DESCRIPTION:
        if (!ValidationUtil.isEmpty(value)) {
          this.description = value;
        } else {
          ValidationUtil.reportInvalid(column, "Description", this.getClass().getSimpleName());
        }
        break;

      case FIELD_TOTAL:
        if (!ValidationUtil.isEmpty(value)) {
          this.total = Double.parseDouble(value);
        } else {
          ValidationUtil.reportInvalid(column, "Total", this.getClass().getSimpleName());
        }
        break;

      case FIELD_SEQUENCE_NO:
        if (!ValidationUtil.isEmpty(value)) {
          this.sequenceNo = Integer.parseInt(value);
        } else {
          ValidationUtil.reportInvalid(column, "SeqNo", this.getClass().getSimpleName());
        }
        break;
    }
  }

  //-----------------------------------------------------------------------
  // Support clone method
  //-----------------------------------------------------------------------
  public Object clone() {
    // Object.clone copies every field, sortField included, into a new object of the same runtime
    // class; the string fields are shared.
    try {
      return super.clone();
    } catch (CloneNotSupportedException ex) {
      // this shouldn't happen, since we are Cloneable
      throw new AssertionError("Cloneable threw CloneNotSupportedException??");
    }
  }

  //------------------------------------------------------------------------
  // Support Copyable interface
  //------------------------------------------------------------------------
  public Copyable copy(BudgetModel originalModel, BudgetModel newModel) throws
    CopyException {
    // Returns the same shallow clone as clone; neither model argument is read.
    LineItem newData = null;
    try {
      newData = (LineItem) super.clone();
    } catch (CloneNotSupportedException ex) {
      throw new AssertionError("Clone not supported?");
    }

    return newData;
  }

  //----------------------------------------------------------------------------------
  // Implement Comparator interface
  //----------------------------------------------------------------------------------
  public int compare(Object one, Object two) {
    // Both arguments must be LineItems or the cast throws ClassCastException. The sorter's own
    // sortField picks the key; FIELD_ID or any other value returns -1 for every pair.
    int result = -1;
    LineItem d1 = (LineItem)one;
    LineItem d2 = (LineItem)two;
    // The sort key is one of the FIELD_ codes: name, description, total or sequence number.
    switch (sortField) {
      case FIELD_NAME:
        result = compareNames(d1, d2);
        break;
      case FIELD_DESCRIPTION:
        result = compareDescriptions(d1, d2);
        break;
      case FIELD_TOTAL:
        result = compareTotals(d1, d2);
        break;
      case FIELD_SEQUENCE_NO:
        result = compareSequenceNos(d1, d2);
        break;
    }
    return result;
  }

  /**
   * Names are trimmed, a null name counts as empty, and case is ignored, so " rent" and "Rent"
   * compare equal.
   */
  public int compareNames(LineItem d1, LineItem d2) {
    int result = -1;

    String s1 = d1.getName();
    String s2 = d2.getName();

    result = this.compareStrings(s1, s2);

    return result;
  }

  public int compareDescriptions(LineItem d1, LineItem d2) {
    int result = -1;

    String s1 = normalize(d1.getDescription());
    String s2 = normalize(d2.getDescription());

    result = this.compareStrings(s1, s2);

    return result;
  }

  public int compareTotals(LineItem d1, LineItem d2) {
    // Double.compareTo gives a total order: -0.0 sorts before 0.0, NaN sorts after every number,
    // and equal totals return 0.
    int result = -1;

    double t1 = d1.getTotal();
    double t2 = d2.getTotal();
    Double b1 = new Double(t1);
    Double b2 = new Double(t2);

    result = this.compareDoubles(b1, b2);

    return result;
  }

  public int compareSequenceNos(LineItem d1, LineItem d2) {
    // The values are boxed so compareIntegers can be used; they are never null here, so the result
    // is plain numeric order. For example, 2 against 5 gives a negative number.
    int result = -1;

    int i1 = d1.getSequenceNo();
    int i2 = d2.getSequenceNo();
    Integer b1 = new Integer(i1);
    Integer b2 = new Integer(i2);
    result = this.compareIntegers(b1, b2);
    return result;
  }

  public int compareIntegers(Integer i1, Integer i2) {
    // A null argument counts as 0, so null against 3 is negative and null against 0 is 0.
    int result = -1;
    try {
      if (i1 == null) {
        i1 = new Integer(0);
      }
      if (i2 == null) {
        i2 = new Integer(0);
      }
      result = i1.compareTo(i2);
    } catch (NullPointerException ex) {
      result = -1;
    }
    return result;
  }

  public int compareDoubles(Double d1, Double d2) {
    // A null on either side reaches the caught NullPointerException and yields -1.
    int result = -1;
    try {
      result = d1.compareTo(d2);
    } catch (NullPointerException ex) {
      result = -1;
    }
    return result;
  }

  public int compareStrings(String name1, String name2) {
    // normalize turns null into an empty string before the case-insensitive comparison.
    int result = -1;
    try {
      String s1 = normalize(name1);
      String s2 = normalize(name2);
      result = s1.compareToIgnoreCase(s2);
    } catch (NullPointerException ex) {
      result = -1;
    }

    return result;
  }

  public String normalize(String newString) {
    // Never returns null: null becomes "" and other text is trimmed.
    if (newString == null) {
      newString = "";
    }
    return newString.trim();
  }

  public void setId(int newId) {
    this.id = newId;
  }

  public void setSortField(int newField) {
    this.sortField = newField;
  }

  public void setName(String newName) {
    // A null name leaves the current name unchanged. It shows an error for each listed subtype
    // this object belongs to and prints a stack trace to standard error. An empty string is stored
    // as given.
    if (newName != null) {
      this.name = newName;
    } else {
        if(this instanceof CurrencyItem){
            ValidationUtil.showError("Currency name cannot be empty");
        }
        if(this instanceof FringeRecord){
            ValidationUtil.showError("Fringe name cannot be empty");
        }
        if(this instanceof GlobalItem){
            ValidationUtil.showError("Global name cannot be empty");
        }
        if(this instanceof Context){
            ValidationUtil.showError("Group name cannot be empty");
        }
        if(this instanceof FieldRule){
            ValidationUtil.showError("Location name cannot be empty");
        }
        if(this instanceof CustomProperty){
            ValidationUtil.showError("Set name cannot be empty");
        }
        if(this instanceof ShortcutItem){
            ValidationUtil.showError("Shortcut name cannot be empty");
        }
        if(this instanceof Attribute){
            ValidationUtil.showError("Unit name cannot be empty");
        }
        if(this instanceof BudgetLine){
            ValidationUtil.showError("Category name cannot be empty");
        }
        if(this instanceof Account){
            ValidationUtil.showError("Account name cannot be empty");
        }
        new Exception().printStackTrace();
    }
  }

  public void setDescription(String newDescription) {
    this.description = newDescription;
  }

  public void setTotal(double newTotal) {
    this.total = newTotal;
  }

  public void setSequenceNo(int newSequence) {
    this.sequenceNo = newSequence;
  }

  //------------------------------------------------------------------------
  // Data Getters
  //------------------------------------------------------------------------
  public int getSortField() {
    return this.sortField;
  }

  public int getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public String getDescription() {
    return this.description;
  }

  public double getTotal() {
    return this.total;
  }

  public int getSequenceNo() {
    return this.sequenceNo;
  }
}
