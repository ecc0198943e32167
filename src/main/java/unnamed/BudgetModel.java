/*
 * Keeps a budget's lookup tables and merges incoming items into them: five name-keyed hash maps, a
 * groups map, three index-addressed item lists and two flag bit sets. Each add method looks the
 * incoming item up by name and returns the stored match if one exists. Otherwise it clones the
 * item, gives list items the next free index, and stores the clone. Currencies, fringes and
 * categories also compare a match for conflicting values and throw CopyException outside a
 * BudgetDocument. copyAndTransform and transformAll pass list elements through their copy method,
 * with this model as the target. Many methods catch ModelRuntimeException and return null or false
 * instead.
 */
package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a budget's named tables. The HashMaps are keyed by upper-cased name, so their lookups
 * ignore case. Sections, fringes and methods live in ItemLists addressed by index and are
 * searched by exact name. The section and fringe flag bits use those same indexes.
 */
public class BudgetModel
{
  private HashMap<String, CustomProperty> customProperties = new HashMap();
  private HashMap<String, CurrencyItem> currencies = new HashMap();
  private HashMap<String, FieldRule> fieldRules = new HashMap();
  
  private HashMap<String, Category> categories;
  private HashMap<String, BudgetGroup> groups;
  private HashMap<String, Attribute> attributes;
  private ItemList sections = new ItemList();
  private ItemList fringes = new ItemList();
  private ItemList methods;
  private BitSet sectionFlags;
  private BitSet fringeFlags;
  
  public BudgetModel()
  {
    this.categories = new HashMap();
    this.groups = new HashMap();
    this.attributes = new HashMap();
    this.methods = new ItemList();
    this.sectionFlags = new BitSet();
    this.fringeFlags = new BitSet();
  }
  
  @Override
  public Object clone()
  {
    try
    {
      // Builds a fresh BudgetModel and swaps in copies of each container, so the result is a plain
      // BudgetModel even when called on a subclass instance such as BudgetDocument. HashMap.clone
      // is shallow, so both models share the same stored item objects, while the BitSet copies
      // have independent bits.
      BudgetModel budgetModel = new BudgetModel();
      budgetModel.customProperties = ((HashMap)this.customProperties.clone());
      budgetModel.currencies = ((HashMap)this.currencies.clone());
      budgetModel.fieldRules = ((HashMap)this.fieldRules.clone());
      
      budgetModel.categories = ((HashMap)this.categories.clone());
      budgetModel.attributes = ((HashMap)this.attributes.clone());
      budgetModel.groups = ((HashMap)this.groups.clone());
      
      budgetModel.sections = ((ItemList)this.sections.clone());
      budgetModel.fringes = ((ItemList)this.fringes.clone());
      budgetModel.methods = ((ItemList)this.methods.clone());
      budgetModel.sectionFlags = ((BitSet)this.sectionFlags.clone());
      budgetModel.fringeFlags = ((BitSet)this.fringeFlags.clone());
      
      return budgetModel;
    }
    catch (ModelRuntimeException e) {}
    // Reached only when a ModelRuntimeException interrupts the copying; the caller then gets null.
    return null;
  }
  
  public List<? extends Copyable> copyAndTransform(List<? extends Copyable> list, BudgetModel originalModel)
    throws CopyException
  {
    try
    {
      // Creates an empty list of the same runtime class through its public no-argument
      // constructor; a class without one ends in the AssertionError below. The argument list
      // itself is not changed.
      List copy = list.getClass().newInstance();
      copy.addAll(list);
      // Elements of the new list are then replaced by their copies, e.g. [a, b] becomes
      // [a.copy(originalModel, this), b.copy(originalModel, this)].
      transformAll(copy, originalModel);
      return copy;
    }
    catch (InstantiationException|IllegalAccessException e)
    {
      throw new AssertionError("List can't create new instance?");
    }
  }
  
  public void transformAll(List<? extends Copyable> list, BudgetModel originalModel)
    throws CopyException
  {
    try
    {
      // Replaces each element in place, keeping positions, so the list must support set. A
      // CopyException propagates and a ModelRuntimeException stops the loop silently; in both
      // cases earlier elements are already replaced and later ones stay as they were.
      int size = list.size();
      for (int i = 0; i < size; i++) {
        ((List)list).set(i, list.get(i).copy(originalModel, this));
      }
    }
    catch (ModelRuntimeException e) {}
  }
  
  public Distributor addMethod(Distributor distributor)
  {
    // A null argument yields null.
    Distributor stored = null;
    if (distributor != null)
    {
      // A method already present under the display name is returned as is, and the argument is
      // ignored. Only a newcomer is cloned and stored at the next free index.
      stored = findMethod(distributor.getDisplayName());
      if (stored == null)
      {
        stored = (Distributor)distributor.clone();
        // putMethod files the clone under this index, so a newcomer lands in the next free slot.
        stored.setIndex(this.methods.nextIndex());
        
        putMethod(stored);
      }
    }
    return stored;
  }
  
  public Distributor getMethodAt(int index)
  {
    try
    {
      return (Distributor)this.methods.get(index);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public Distributor findMethod(String name)
  {
    try
    {
      return (Distributor)findByName(this.methods, name);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public ItemList filterMethods(boolean rollups)
  {
    try
    {
      // Matches are put under their original indexes rather than packed, e.g. with plain methods
      // at 0 and 1 and a rollup at 2, filterMethods(true) holds only the rollup, still at index 2.
      // Null slots are skipped.
      ItemList filtered = new ItemList();
      for (int i = 0; i < this.methods.size(); i++)
      {
        Distributor distributor = (Distributor)this.methods.get(i);
        // rollups true keeps RollupDistributor instances; false keeps every other kind.
        if ((distributor != null) && ((distributor instanceof RollupDistributor) == rollups)) {
          filtered.put(i, distributor);
        }
      }
      return filtered;
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public void putMethod(Distributor distributor)
  {
    if (distributor != null) {
      // Stores at the method's own index, replacing whatever occupied that slot.
      this.methods.put(distributor.getIndex(), distributor);
    }
  }
  
  public List<Distributor> methodsAt(BitSet bits)
  {
    try
    {
      return collectByIndex(this.methods, bits);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public ItemList getMethods()
  {
    return this.methods;
  }
  
  public void setMethods(ItemList methods)
  {
    try
    {
      // getClass() serves as a null check: a null list throws NullPointerException and the field
      // keeps its old value.
      methods.getClass();this.methods = methods;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public CurrencyItem addCurrency(CurrencyItem currency)
    throws CopyException
  {
    try
    {
      CurrencyItem stored = null;
      if (currency != null)
      {
        // A currency already registered under the same case-insensitive name wins. A differing
        // rate is a conflict that throws CopyException, except in a BudgetDocument, where the
        // existing one is kept silently.
        stored = findCurrency(currency.getName());
        if (stored == null)
        {
          stored = (CurrencyItem)currency.clone();
          
          putCurrency(stored);
        }
        else if ((currency.getRate() != stored.getRate()) && 
          (!(this instanceof BudgetDocument))) {
          throw new CopyException();
        }
      }
      return stored;
    }
    catch (ModelRuntimeException e) {}
    // A ModelRuntimeException from the lookup or the clone ends in null rather than an exception.
    return null;
  }
  
  public CurrencyItem findCurrency(String name)
  {
    // A null name throws NullPointerException from toUpperCase, which is not caught here.
    try
    {
      // Names are matched upper-cased, e.g. "fx" and "FX" find the same currency.
      return this.currencies.get(name.toUpperCase());
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public void putCurrency(CurrencyItem currency)
  {
    if (currency != null) {
      // The key is the name upper-cased at put time. An item with the same name replaces the
      // previous entry, and an item renamed later stays under its old key.
      this.currencies.put(currency.getName().toUpperCase(), currency);
    }
  }
  
  public HashMap<String, CurrencyItem> getCurrencies()
  {
    return this.currencies;
  }
  
  public void setCurrencies(HashMap currencies)
  {
    try
    {
      // Same null check as setMethods.
      currencies.getClass();this.currencies = currencies;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public FringeRecord addFringe(FringeRecord fringe)
    throws CopyException
  {
    FringeRecord stored = null;
    if (fringe != null)
    {
      // A new fringe takes the next free index as its bit number and has that bit set in fringeFlags,
      // so it starts flagged. For an existing name, percent fringes must match on percent and rate
      // fringes on rate, or CopyException is thrown outside a BudgetDocument. Pairs of other or
      // mixed kinds are not compared.
      stored = findFringe(fringe.getName());
      if (stored == null)
      {
        stored = (FringeRecord)fringe.clone();
        // The bit number doubles as the list index, because putFringe files the fringe under
        // getBitNo().
        stored.setBitNo(this.fringes.nextIndex());
        this.fringeFlags.set(this.fringes.nextIndex());
        
        putFringe(stored);
      }
      else if (((fringe instanceof PercentFringe)) && ((stored instanceof PercentFringe)))
      {
        if (((PercentFringe)fringe).getPercent() != ((PercentFringe)stored).getPercent()) {
          if (!(this instanceof BudgetDocument)) {
            throw new CopyException();
          }
        }
      }
      else if (((fringe instanceof RateFringe)) && (((stored instanceof RateFringe)) && (((RateFringe)fringe).getRate() != ((RateFringe)stored).getRate())) && 
        (!(this instanceof BudgetDocument))) {
        throw new CopyException();
      }
    }
    return stored;
  }
  
  public BitSet getFringeFlags()
  {
    return this.fringeFlags;
  }
  
  public void setFringeFlags(BitSet fringeFlags)
  {
    try
    {
      // Unlike the table setters, this makes no null check; a stored null makes the later flag
      // methods throw NullPointerException.
      this.fringeFlags = fringeFlags;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public boolean isFringeFlagged(int index)
  {
    try
    {
      // Bits beyond the set's length read as false. A negative index throws
      // IndexOutOfBoundsException, which is not caught.
      return this.fringeFlags.get(index);
    }
    catch (ModelRuntimeException e) {}
    return false;
  }
  
  public void setFringeFlag(int index, boolean flagged)
  {
    // Setting a bit grows the set as needed; clearing a bit past its length has no effect.
    if (flagged) {
      this.fringeFlags.set(index);
    } else {
      this.fringeFlags.clear(index);
    }
  }
  
  public FringeRecord getFringeAt(int index)
  {
    try
    {
      return (FringeRecord)this.fringes.get(index);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public FringeRecord findFringe(String name)
  {
    try
    {
      return (FringeRecord)findByName(this.fringes, name);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public void putFringe(FringeRecord fringe)
  {
    if (fringe != null) {
      // Filed under the bit number, so a fringe with the same bit number replaces the one in that
      // slot.
      this.fringes.put(fringe.getBitNo(), fringe);
    }
  }
  
  public List<FringeRecord> fringesAt(BitSet bits)
  {
    try
    {
      return collectByIndex(this.fringes, bits);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public ItemList getFringes()
  {
    return this.fringes;
  }
  
  public void setFringes(ItemList fringes)
  {
    try
    {
      fringes.getClass();this.fringes = fringes;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public Category addCategory(Category category)
    throws CopyException
  {
    try
    {
      Category stored = null;
      if (category != null)
      {
        stored = findCategory(category.getName());
        if (stored == null)
        {
          stored = (Category)category.clone();
          // A new category is always moved to the default group, whatever group id it carried, and
          // getDefaultGroup creates that group if needed. So a category with group id "3" is
          // stored under the default group's number, say "0". Adding it again outside a
          // BudgetDocument then compares "3" with "0" and throws CopyException.
          stored.setGroupId(Integer.toString(getDefaultGroup().getNumber()));
          
          putCategory(stored);
        }
        else if ((!category.getGroupId().equals(stored.getGroupId())) && 
          (!(this instanceof BudgetDocument))) {
          throw new CopyException();
        }
      }
      return stored;
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public Category findCategory(String name)
  {
    try
    {
      return this.categories.get(name.toUpperCase());
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public Category findCategoryByCode(String code)
  {
    try
    {
      // Linear scan comparing the code's string form, e.g. code 12 matches "12". HashMap order is
      // unspecified, so when two categories share a code either may be returned; a null code
      // matches nothing.
      Iterator iterator = this.categories.values().iterator();
      while (iterator.hasNext())
      {
        Category category = (Category)iterator.next();
        if (String.valueOf(category.getCode()).equals(code)) {
          return category;
        }
      }
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public void putCategory(Category category)
  {
    if (category != null) {
      this.categories.put(category.getName().toUpperCase(), category);
    }
  }
  
  public HashMap getCategories()
  {
    return this.categories;
  }
  
  public void setCategories(HashMap categories)
  {
    try
    {
      categories.getClass();this.categories = categories;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public Context addSection(Context context)
  {
    Context stored = null;
    if (context != null)
    {
      stored = findSection(context.getName());
      if (stored == null)
      {
        stored = (Context)context.clone();
        // Index, sort index and flag bit are all read from nextIndex before putSection stores the
        // clone. A new section's sort index therefore equals its index, and it starts flagged.
        stored.setIndex(this.sections.nextIndex());
        stored.setSortIndex(this.sections.nextIndex());
        this.sectionFlags.set(this.sections.nextIndex());
        
        putSection(stored);
      }
    }
    return stored;
  }
  
  public BitSet getSectionFlags()
  {
    return this.sectionFlags;
  }
  
  public void setSectionFlags(BitSet sectionFlags)
  {
    try
    {
      // As with fringe flags, no null check is made here.
      this.sectionFlags = sectionFlags;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public boolean isSectionFlagged(int index)
  {
    try
    {
      return this.sectionFlags.get(index);
    }
    catch (ModelRuntimeException e) {}
    return false;
  }
  
  public void setSectionFlag(int index, boolean flagged)
  {
    if (flagged) {
      this.sectionFlags.set(index);
    } else {
      this.sectionFlags.clear(index);
    }
  }
  
  public Context getSectionAt(int index)
  {
    try
    {
      return (Context)this.sections.get(index);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public Context findSection(String name)
  {
    try
    {
      return (Context)findByName(this.sections, name);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public void putSection(Context context)
  {
    if (context != null) {
      // Filed under the section's index; an existing occupant of that slot is replaced.
      this.sections.put(context.getIndex(), context);
    }
  }
  
  public List<Context> sectionsAt(BitSet bits)
  {
    try
    {
      return collectByIndex(this.sections, bits);
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public ItemList getSections()
  {
    return this.sections;
  }
  
  public void setSections(ItemList sections)
  {
    try
    {
      sections.getClass();this.sections = sections;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public FieldRule addFieldRule(FieldRule rule)
  {
    FieldRule stored = null;
    if (rule != null)
    {
      // Field rules, custom properties and attributes have no conflict check: an existing entry
      // with the same case-insensitive name is returned, whatever the argument holds.
      stored = findFieldRule(rule.getName());
      if (stored == null)
      {
        stored = (FieldRule)rule.clone();
        
        putFieldRule(stored);
      }
    }
    return stored;
  }
  
  public FieldRule findFieldRule(String name)
  {
    try
    {
      return this.fieldRules.get(name.toUpperCase());
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public void putFieldRule(FieldRule rule)
  {
    if (rule != null) {
      this.fieldRules.put(rule.getName().toUpperCase(), rule);
    }
  }
  
  public HashMap getFieldRules()
  {
    return this.fieldRules;
  }
  
  public void setFieldRules(HashMap fieldRules)
  {
    try
    {
      fieldRules.getClass();this.fieldRules = fieldRules;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public CustomProperty addCustomProperty(CustomProperty property)
  {
    CustomProperty stored = null;
    if (property != null)
    {
      stored = findCustomProperty(property.getName());
      if (stored == null)
      {
        stored = (CustomProperty)property.clone();
        
        putCustomProperty(stored);
      }
    }
    return stored;
  }
  
  public CustomProperty findCustomProperty(String name)
  {
    try
    {
      return this.customProperties.get(name.toUpperCase());
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public void putCustomProperty(CustomProperty property)
  {
    if (property != null) {
      this.customProperties.put(property.getName().toUpperCase(), property);
    }
  }
  
  public HashMap getCustomProperties()
  {
    return this.customProperties;
  }
  
  public void setCustomProperties(HashMap customProperties)
  {
    try
    {
      customProperties.getClass();this.customProperties = customProperties;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public Attribute addAttribute(Attribute attribute)
  {
    Attribute stored = null;
    if (attribute != null)
    {
      stored = findAttribute(attribute.getName());
      if (stored == null)
      {
        stored = (Attribute)attribute.clone();
        
        putAttribute(stored);
      }
    }
    return stored;
  }
  
  public Attribute findAttribute(String name)
  {
    try
    {
      return this.attributes.get(name.toUpperCase());
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
  
  public void putAttribute(Attribute attribute)
  {
    if (attribute != null) {
      this.attributes.put(attribute.getName().toUpperCase(), attribute);
    }
  }
  
  public HashMap getAttributes()
  {
    return this.attributes;
  }
  
  public void setAttributes(HashMap attributes)
  {
    try
    {
      attributes.getClass();this.attributes = attributes;
    }
    catch (ModelRuntimeException e) {}
  }
  
  // Returns the group with id 0, creating and registering it when missing.
  public BudgetGroup getDefaultGroup()
  {
    // The lookup matches getId() against 0, while the map key is getNumber() as a string.
    BudgetGroup group = findGroupById(this.groups, 0);
    if (group == null)
    {
      group = new BudgetGroup(0, "Default Group", "This group was created as a Default Group.", 0.0D);
      this.groups.put(Integer.toString(group.getNumber()), group);
    }
    return group;
  }
  
  public void setGroups(HashMap groups)
  {
    try
    {
      this.groups = groups;
    }
    catch (ModelRuntimeException e) {}
  }
  
  public HashMap getGroups()
  {
    return this.groups;
  }
  
  public static List collectByIndex(ItemList list, BitSet bits)
  {
    // Walks bit positions 0 to length()-1 and adds the list entry at each set bit in ascending
    // order. For example, bits {1, 3} give length 4 and the result [get(1), get(3)]. A null or
    // empty BitSet yields an empty list, never null.
    ArrayList result = new ArrayList();
    if (bits != null)
    {
      int length = bits.length();
      for (int i = 0; i < length; i++) {
        if (bits.get(i)) {
          result.add(list.get(i));
        }
      }
    }
    return result;
  }
  
  public static Object findByName(ItemList list, String name)
  {
    // An exact, case-sensitive match that returns the first hit in index order. Null slots are
    // skipped, and each non-null entry must be a LineItem or the cast fails.
    int size = list.size();
    for (int i = 0; i < size; i++)
    {
      LineItem item = (LineItem)list.get(i);
      if ((item != null) && (item.getName().equals(name))) {
        return item;
      }
    }
    return null;
  }
  
  public static BudgetGroup findGroupById(HashMap<String, BudgetGroup> groups, int id)
  {
    try
    {
      // Linear scan; if several groups share the id, the one met first in the map's unspecified
      // order is returned.
      Iterator iterator = groups.values().iterator();
      while (iterator.hasNext())
      {
        BudgetGroup group = (BudgetGroup)iterator.next();
        if (group.getId() == id) {
          return group;
        }
      }
    }
    catch (ModelRuntimeException e) {}
    return null;
  }
}
