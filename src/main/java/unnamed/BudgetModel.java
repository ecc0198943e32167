package unnamed;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a budget's named tables. The HashMaps are keyed by upper-cased name, so their lookups
 * ignore case. Sections, lines and items live in ItemLists addressed by index and are searched by
 * exact name. The section and line flag bits use those same indexes.
 */
public class BudgetModel
{
  private HashMap<String, CustomProperty> customProperties = new HashMap();
  private HashMap<String, CurrencyItem> scriptVariables = new HashMap();
  private HashMap<String, FieldRule> fieldRules = new HashMap();
  
  private HashMap<String, Category> categories;
  private HashMap<String, BudgetGroup> groups;
  private HashMap<String, Attribute> attributes;
  private ItemList sections = new ItemList();
  private ItemList lines = new ItemList();
  private ItemList items;
  private BitSet sectionFlags;
  private BitSet lineFlags;
  
  public BudgetModel()
  {
    this.categories = new HashMap();
    this.groups = new HashMap();
    this.attributes = new HashMap();
    this.items = new ItemList();
    this.sectionFlags = new BitSet();
    this.lineFlags = new BitSet();
  }
  
  @Override
  public Object clone()
  {
    try
    {
      // The HashMaps are cloned shallowly, so both models share the same entry objects. The
      // BitSets become independent copies.
      BudgetModel budgetModel = new BudgetModel();
      budgetModel.customProperties = ((HashMap)this.customProperties.clone());
      budgetModel.scriptVariables = ((HashMap)this.scriptVariables.clone());
      budgetModel.fieldRules = ((HashMap)this.fieldRules.clone());
      
      budgetModel.categories = ((HashMap)this.categories.clone());
      budgetModel.attributes = ((HashMap)this.attributes.clone());
      budgetModel.groups = ((HashMap)this.groups.clone());
      
      budgetModel.sections = ((ItemList)this.sections.clone());
      budgetModel.lines = ((ItemList)this.lines.clone());
      budgetModel.items = ((ItemList)this.items.clone());
      budgetModel.sectionFlags = ((BitSet)this.sectionFlags.clone());
      budgetModel.lineFlags = ((BitSet)this.lineFlags.clone());
      
      return budgetModel;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public List<? extends Copyable> copyAndTransform(List<? extends Copyable> paramList, BudgetModel paramBudgetModel)
    throws CopyException
  {
    try
    {
      // The copy is built from the source list's own class, which therefore needs an accessible
      // no-argument constructor. The caller's list is left untouched, and the transformed elements
      // end up only in the copy.
      List localList = (List)paramList.getClass().newInstance();
      localList.addAll(paramList);
      transformAll(localList, paramBudgetModel);
      return localList;
    }
    catch (InstantiationException|IllegalAccessException localInstantiationException)
    {
      // A list class that cannot be instantiated reflectively ends in an AssertionError, not a
      // CopyException.
      throw new AssertionError("List can't create new instance?");
    }
  }
  
  /**
   * Replaces every element in place with the result of its transform, passing the given model
   * first and this model second. The list must support set. A ModelRuntimeException stops the
   * pass, leaving the earlier elements already replaced.
   */
  public void transformAll(List<? extends Copyable> paramList, BudgetModel paramBudgetModel)
    throws CopyException
  {
    try
    {
      List localList = paramList;
      int i = localList.size();
      for (int j = 0; j < i; j++) {
        localList.set(j, ((Copyable)localList.get(j)).copy(paramBudgetModel, this));
      }
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public Distributor addItem(Distributor paramDistributor)
  {
    Object localObject = null;
    if (paramDistributor != null)
    {
      // An item already present under the display name is returned as is, and the argument is
      // ignored. Only a newcomer is cloned and stored at the next free index.
      localObject = findItem(paramDistributor.getDisplayName());
      if (localObject == null)
      {
        localObject = (Distributor)paramDistributor.clone();
        ((Distributor)localObject).setIndex(this.items.nextIndex());
        
        putItem((Distributor)localObject);
      }
    }
    return (Distributor)localObject;
  }
  
  public Distributor getItemAt(int paramInt)
  {
    try
    {
      return (Distributor)this.items.get(paramInt);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public Distributor findItem(String paramString)
  {
    try
    {
      return (Distributor)findByName(this.items, paramString);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public ItemList filterItems(boolean paramBoolean)
  {
    try
    {
      ItemList localItemList = new ItemList();
      for (int i = 0; i < this.items.size(); i++)
      {
        Distributor localDistributor = (Distributor)this.items.get(i);
        // The result keeps each item at its original index. True keeps only RollupDistributor
        // entries; false keeps every other non-null item.
        if ((localDistributor != null) && ((localDistributor instanceof RollupDistributor) == paramBoolean)) {
          localItemList.put(i, localDistributor);
        }
      }
      return localItemList;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public void putItem(Distributor paramDistributor)
  {
    if (paramDistributor != null) {
      // Stores at the item's own index, replacing whatever occupied that slot.
      this.items.put(paramDistributor.getIndex(), paramDistributor);
    }
  }
  
  public List<Distributor> itemsAt(BitSet paramBitSet)
  {
    try
    {
      return collectByIndex(this.items, paramBitSet);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  /**
   * Returns the live list, not a copy, so changes made by callers affect this model; the other
   * getters behave the same way.
   */
  public ItemList getItems()
  {
    return this.items;
  }
  
  public void setItems(ItemList paramItemList)
  {
    try
    {
      // getClass() throws NullPointerException for a null list, so the field is never set to null
      // here. The other setters that call getClass() do the same.
      paramItemList.getClass();this.items = paramItemList;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public CurrencyItem addScriptVariable(CurrencyItem paramCurrencyItem)
    throws CopyException
  {
    try
    {
      CurrencyItem localCurrencyItem = null;
      if (paramCurrencyItem != null)
      {
        // A variable already registered under the same case-insensitive name wins. A differing
        // rate is a conflict that throws CopyException, except in a BudgetDocument, where the
        // existing one is kept silently.
        localCurrencyItem = findScriptVariable(paramCurrencyItem.getName());
        if (localCurrencyItem == null)
        {
          localCurrencyItem = (CurrencyItem)paramCurrencyItem.clone();
          
          putScriptVariable(localCurrencyItem);
        }
        else if ((paramCurrencyItem.getRate() != localCurrencyItem.getRate()) && 
          (!(this instanceof BudgetDocument))) {
          throw new CopyException();
        }
      }
      return localCurrencyItem;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public CurrencyItem findScriptVariable(String paramString)
  {
    try
    {
      // Names are matched upper-cased, e.g. "fx" and "FX" find the same variable.
      return (CurrencyItem)this.scriptVariables.get(paramString.toUpperCase());
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public void putScriptVariable(CurrencyItem paramCurrencyItem)
  {
    if (paramCurrencyItem != null) {
      this.scriptVariables.put(paramCurrencyItem.getName().toUpperCase(), paramCurrencyItem);
    }
  }
  
  public HashMap<String, CurrencyItem> getScriptVariables()
  {
    return this.scriptVariables;
  }
  
  public void setScriptVariables(HashMap paramHashMap)
  {
    try
    {
      paramHashMap.getClass();this.scriptVariables = paramHashMap;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public FringeRecord addLine(FringeRecord paramFringeRecord)
    throws CopyException
  {
    Object localObject = null;
    if (paramFringeRecord != null)
    {
      // A new line takes the next free index as its bit number and has that bit set in lineFlags,
      // so it starts flagged. For an existing name, percent fringes must match on percent and rate
      // fringes on rate, or CopyException is thrown outside a BudgetDocument. Pairs of other or
      // mixed kinds are not compared.
      localObject = findLine(paramFringeRecord.getName());
      if (localObject == null)
      {
        localObject = (FringeRecord)paramFringeRecord.clone();
        ((FringeRecord)localObject).setBitNo(this.lines.nextIndex());
        this.lineFlags.set(this.lines.nextIndex());
        
        putLine((FringeRecord)localObject);
      }
      else if (((paramFringeRecord instanceof PercentFringe)) && ((localObject instanceof PercentFringe)))
      {
        if (((PercentFringe)paramFringeRecord).getPercent() != ((PercentFringe)localObject).getPercent()) {
          if (!(this instanceof BudgetDocument)) {
            throw new CopyException();
          }
        }
      }
      else if (((paramFringeRecord instanceof RateFringe)) && (((localObject instanceof RateFringe)) && (((RateFringe)paramFringeRecord).getRate() != ((RateFringe)localObject).getRate())) && 
        (!(this instanceof BudgetDocument))) {
        throw new CopyException();
      }
    }
    return (FringeRecord)localObject;
  }
  
  public BitSet getLineFlags()
  {
    return this.lineFlags;
  }
  
  public void setLineFlags(BitSet paramBitSet)
  {
    try
    {
      this.lineFlags = paramBitSet;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public boolean isLineFlagged(int paramInt)
  {
    try
    {
      // BitSet.get returns false for any bit never set and throws IndexOutOfBoundsException for a
      // negative index.
      return this.lineFlags.get(paramInt);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return false;
  }
  
  public void setLineFlag(int paramInt, boolean paramBoolean)
  {
    if (paramBoolean) {
      this.lineFlags.set(paramInt);
    } else {
      this.lineFlags.clear(paramInt);
    }
  }
  
  public FringeRecord getLineAt(int paramInt)
  {
    try
    {
      return (FringeRecord)this.lines.get(paramInt);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public FringeRecord findLine(String paramString)
  {
    try
    {
      return (FringeRecord)findByName(this.lines, paramString);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public void putLine(FringeRecord paramFringeRecord)
  {
    if (paramFringeRecord != null) {
      this.lines.put(paramFringeRecord.getBitNo(), paramFringeRecord);
    }
  }
  
  public List<FringeRecord> linesAt(BitSet paramBitSet)
  {
    try
    {
      return collectByIndex(this.lines, paramBitSet);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public ItemList getLines()
  {
    return this.lines;
  }
  
  public void setLines(ItemList paramItemList)
  {
    try
    {
      paramItemList.getClass();this.lines = paramItemList;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public Category addCategory(Category paramCategory)
    throws CopyException
  {
    try
    {
      Category localCategory = null;
      if (paramCategory != null)
      {
        // A new category is always moved into the default group, created on demand, whatever group
        // the argument carries. An existing one with a different group id throws CopyException
        // outside a BudgetDocument.
        localCategory = findCategory(paramCategory.getName());
        if (localCategory == null)
        {
          localCategory = (Category)paramCategory.clone();
          localCategory.setGroupId(Integer.toString(getDefaultGroup().getNumber()));
          
          putCategory(localCategory);
        }
        else if ((!paramCategory.getGroupId().equals(localCategory.getGroupId())) && 
          (!(this instanceof BudgetDocument))) {
          throw new CopyException();
        }
      }
      return localCategory;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public Category findCategory(String paramString)
  {
    try
    {
      return (Category)this.categories.get(paramString.toUpperCase());
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public Category findCategoryByCode(String paramString)
  {
    try
    {
      // A linear scan comparing the code's string form. If several categories share a code, which
      // one is returned depends on HashMap iteration order.
      Iterator localIterator = this.categories.values().iterator();
      while (localIterator.hasNext())
      {
        Category localCategory = (Category)localIterator.next();
        if (String.valueOf(localCategory.getCode()).equals(paramString)) {
          return localCategory;
        }
      }
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public void putCategory(Category paramCategory)
  {
    if (paramCategory != null) {
      this.categories.put(paramCategory.getName().toUpperCase(), paramCategory);
    }
  }
  
  public HashMap getCategories()
  {
    return this.categories;
  }
  
  public void setCategories(HashMap paramHashMap)
  {
    try
    {
      paramHashMap.getClass();this.categories = paramHashMap;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public Context addSection(Context paramContext)
  {
    Object localObject = null;
    if (paramContext != null)
    {
      // A new section gets the next free index as both its index and its sort index. Its flag bit
      // is set, so it starts flagged.
      localObject = findSection(paramContext.getName());
      if (localObject == null)
      {
        localObject = (Context)paramContext.clone();
        ((Context)localObject).setIndex(this.sections.nextIndex());
        ((Context)localObject).setSortIndex(this.sections.nextIndex());
        this.sectionFlags.set(this.sections.nextIndex());
        
        putSection((Context)localObject);
      }
    }
    return (Context)localObject;
  }
  
  public BitSet getSectionFlags()
  {
    return this.sectionFlags;
  }
  
  public void setSectionFlags(BitSet paramBitSet)
  {
    try
    {
      this.sectionFlags = paramBitSet;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public boolean isSectionFlagged(int paramInt)
  {
    try
    {
      return this.sectionFlags.get(paramInt);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return false;
  }
  
  public void setSectionFlag(int paramInt, boolean paramBoolean)
  {
    if (paramBoolean) {
      this.sectionFlags.set(paramInt);
    } else {
      this.sectionFlags.clear(paramInt);
    }
  }
  
  public Context getSectionAt(int paramInt)
  {
    try
    {
      return (Context)this.sections.get(paramInt);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public Context findSection(String paramString)
  {
    try
    {
      return (Context)findByName(this.sections, paramString);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public void putSection(Context paramContext)
  {
    if (paramContext != null) {
      this.sections.put(paramContext.getIndex(), paramContext);
    }
  }
  
  public List<Context> sectionsAt(BitSet paramBitSet)
  {
    try
    {
      return collectByIndex(this.sections, paramBitSet);
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public ItemList getSections()
  {
    return this.sections;
  }
  
  public void setSections(ItemList paramItemList)
  {
    try
    {
      paramItemList.getClass();this.sections = paramItemList;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public FieldRule addFieldRule(FieldRule paramFieldRule)
  {
    FieldRule localFieldRule = null;
    if (paramFieldRule != null)
    {
      // Field rules, custom properties and attributes have no conflict check: an existing entry
      // with the same name is returned unchanged.
      localFieldRule = findFieldRule(paramFieldRule.getName());
      if (localFieldRule == null)
      {
        localFieldRule = (FieldRule)paramFieldRule.clone();
        
        putFieldRule(localFieldRule);
      }
    }
    return localFieldRule;
  }
  
  public FieldRule findFieldRule(String paramString)
  {
    try
    {
      return (FieldRule)this.fieldRules.get(paramString.toUpperCase());
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public void putFieldRule(FieldRule paramFieldRule)
  {
    if (paramFieldRule != null) {
      this.fieldRules.put(paramFieldRule.getName().toUpperCase(), paramFieldRule);
    }
  }
  
  public HashMap getFieldRules()
  {
    return this.fieldRules;
  }
  
  public void setFieldRules(HashMap paramHashMap)
  {
    try
    {
      paramHashMap.getClass();this.fieldRules = paramHashMap;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public CustomProperty addCustomProperty(CustomProperty paramCustomProperty)
  {
    CustomProperty localCustomProperty = null;
    if (paramCustomProperty != null)
    {
      localCustomProperty = findCustomProperty(paramCustomProperty.getName());
      if (localCustomProperty == null)
      {
        localCustomProperty = (CustomProperty)paramCustomProperty.clone();
        
        putCustomProperty(localCustomProperty);
      }
    }
    return localCustomProperty;
  }
  
  public CustomProperty findCustomProperty(String paramString)
  {
    try
    {
      return (CustomProperty)this.customProperties.get(paramString.toUpperCase());
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public void putCustomProperty(CustomProperty paramCustomProperty)
  {
    if (paramCustomProperty != null) {
      this.customProperties.put(paramCustomProperty.getName().toUpperCase(), paramCustomProperty);
    }
  }
  
  public HashMap getCustomProperties()
  {
    return this.customProperties;
  }
  
  public void setCustomProperties(HashMap paramHashMap)
  {
    try
    {
      paramHashMap.getClass();this.customProperties = paramHashMap;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public Attribute addAttribute(Attribute paramAttribute)
  {
    Attribute localAttribute = null;
    if (paramAttribute != null)
    {
      localAttribute = findAttribute(paramAttribute.getName());
      if (localAttribute == null)
      {
        localAttribute = (Attribute)paramAttribute.clone();
        
        putAttribute(localAttribute);
      }
    }
    return localAttribute;
  }
  
  public Attribute findAttribute(String paramString)
  {
    try
    {
      return (Attribute)this.attributes.get(paramString.toUpperCase());
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
  
  public void putAttribute(Attribute paramAttribute)
  {
    if (paramAttribute != null) {
      this.attributes.put(paramAttribute.getName().toUpperCase(), paramAttribute);
    }
  }
  
  public HashMap getAttributes()
  {
    return this.attributes;
  }
  
  public void setAttributes(HashMap paramHashMap)
  {
    try
    {
      paramHashMap.getClass();this.attributes = paramHashMap;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  // Returns the group with id 0, creating and registering it when missing.
  public BudgetGroup getDefaultGroup()
  {
    BudgetGroup localBudgetGroup = findGroupById(this.groups, 0);
    if (localBudgetGroup == null)
    {
      localBudgetGroup = new BudgetGroup(0, "Default Group", "This group was created as a Default Group.", 0.0D);
      // Stored under its number as a string, while findGroupById matches on getId rather than on
      // this key.
      this.groups.put(Integer.toString(localBudgetGroup.getNumber()), localBudgetGroup);
    }
    return localBudgetGroup;
  }
  
  public void setGroups(HashMap paramHashMap)
  {
    try
    {
      this.groups = paramHashMap;
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
  }
  
  public HashMap getGroups()
  {
    return this.groups;
  }
  
  public static List collectByIndex(ItemList paramItemList, BitSet paramBitSet)
  {
    ArrayList localArrayList = new ArrayList();
    // A null bit set yields an empty list.
    if (paramBitSet != null)
    {
      // BitSet.length() is one past the highest set bit. For example, bits {1,4} visit indexes 0
      // to 4 and collect the entries at 1 and 4, in index order.
      int i = paramBitSet.length();
      for (int j = 0; j < i; j++) {
        if (paramBitSet.get(j)) {
          localArrayList.add(paramItemList.get(j));
        }
      }
    }
    return localArrayList;
  }
  
  public static Object findByName(ItemList paramItemList, String paramString)
  {
    // An exact, case-sensitive match, unlike the upper-cased map lookups. Null slots are skipped,
    // and the lowest matching index wins.
    int i = paramItemList.size();
    for (int j = 0; j < i; j++)
    {
      LineItem localLineItem = (LineItem)paramItemList.get(j);
      if ((localLineItem != null) && (localLineItem.getName().equals(paramString))) {
        return localLineItem;
      }
    }
    return null;
  }
  
  public static BudgetGroup findGroupById(HashMap<String, BudgetGroup> paramHashMap, int paramInt)
  {
    try
    {
      // Matches on getId, not on the map key, and returns null when no group has that id.
      Iterator localIterator = paramHashMap.values().iterator();
      while (localIterator.hasNext())
      {
        BudgetGroup localBudgetGroup = (BudgetGroup)localIterator.next();
        if (localBudgetGroup.getId() == paramInt) {
          return localBudgetGroup;
        }
      }
    }
    catch (ModelRuntimeException localModelRuntimeException) {}
    return null;
  }
}
