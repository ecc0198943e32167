package unnamed;

import com.epservices.data.XMLData;
import com.epservices.io.XMLWriter;

import java.io.File;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A budget: the top sheet's lines with their accounts and detail rows, the tables of the model
 * (fringes, globals, currencies, units, groups, locations, sets, calculation methods), its
 * settings and its 4th-level worksheets.
 */
public class BudgetDocument extends BudgetModel
{
	private BudgetSettings settings = new BudgetSettings();
	private ArrayList<BudgetLine> rows = new ArrayList<>();
	private final ComponentGroup group = ComponentGroup.create(7);
	private final LineCache lineCache = new LineCache();
	private final SheetModel sheet = new SheetModel(this);
	private boolean calculated;
	private boolean summaryChanged;
	/** The globals being evaluated, so that a global that uses itself is an error, not a hang. */
	private final HashSet<Category> evaluating = new HashSet<>();

	public BudgetDocument()
	{
		group.setNames(this::lookupName);
		group.setRows(rows);
	}

	public BudgetSettings getSettings()
	{
		return settings;
	}

	public void setSettings(BudgetSettings settings)
	{
		this.settings = settings;
	}

	/** The top sheet, in display order. */
	public ArrayList getRows()
	{
		return rows;
	}

	/** Adds the line to the top sheet, before its totals. */
	public void addRow(BudgetLine line)
	{
		int at = rows.size();
		while (at > 0 && line.getType() == 1 && rows.get(at - 1).getType() != 1)
			at--;
		rows.add(at, line);
	}

	/** Every account of every line. */
	public Enumeration getAccounts()
	{
		ArrayList<Account> accounts = new ArrayList<>();
		for (BudgetLine line : rows)
			accounts.addAll(line.getAccounts());
		return Collections.enumeration(accounts);
	}

	/** Every detail row of every account. */
	public Enumeration getEntries()
	{
		ArrayList<BudgetEntry> entries = new ArrayList<>();
		for (Enumeration en = getAccounts(); en.hasMoreElements();)
			entries.addAll(((Account) en.nextElement()).getEntries());
		return Collections.enumeration(entries);
	}

	/** The workbook of the budget's 4th-level worksheets. */
	public ComponentGroup getGroup()
	{
		return group;
	}

	/** The 4th-level worksheet of that name, in any case, or null. */
	public Worksheet getWorksheet(Object name)
	{
		return group.findSheet(name.toString());
	}

	public LineCache getLineCache()
	{
		return lineCache;
	}

	/** The sheet behind the budget's window, which numbers its rows. */
	public SheetModel getSheet()
	{
		return sheet;
	}

	public boolean isCalculated()
	{
		return calculated;
	}

	public void setCalculated(boolean calculated)
	{
		this.calculated = calculated;
	}

	/** True when the last recalculation changed the grand total. */
	public boolean isSummaryChanged()
	{
		return summaryChanged;
	}

	public void setSummaryChanged(boolean summaryChanged)
	{
		this.summaryChanged = summaryChanged;
	}

	/**
	 * The number that formula text gives with the budget's names and worksheets; the text need not
	 * start with =.
	 */
	public double evaluate(String text) throws EvaluationException
	{
		DataValue value = Formula.evaluate(text.startsWith("=") ? text : "=" + text, new Worksheet(group, "", 1, 1), 0, 0);
		if (value != null && !value.isNumeric() && !value.isNumberLike())
			throw new ValueFailureException();
		return value == null ? 0.0 : value.getDouble();
	}

	/**
	 * The value of a name in a formula, case-insensitive: a global's value (its formula evaluated)
	 * or a currency's rate by its key. Null for a name the budget does not know.
	 */
	public DataValue lookupName(String name)
	{
		Category global = findCategory(name);
		if (global != null)
		{
			String formula = global.getFormula();
			if (formula == null || formula.trim().length() == 0)
				return new NumberValue(global.getValue());
			if (!evaluating.add(global))
				return new ErrorValue(new ReferenceFailureException());
			try
			{
				global.setValue(evaluate(formula));
				return new NumberValue(global.getValue());
			}
			catch (EvaluationException e)
			{
				return new ErrorValue(e);
			}
			finally
			{
				evaluating.remove(global);
			}
		}
		CurrencyItem currency = findCurrency(name);
		return currency == null ? null : new NumberValue(currency.getRate());
	}

	/**
	 * Writes the whole budget as XML: its settings and tables, the top sheet with its accounts and
	 * detail rows, and the worksheets. Each row and table entry writes its own LINE_ITEM_DATA.
	 */
	public void toXML(Writer out) throws Exception
	{
		write(out, true, null);
	}

	/** Writes the budget, without its detail rows for a template, with the marker when one is given. */
	private void write(Writer out, boolean details, String marker) throws Exception
	{
		XMLWriter xml = new XMLWriter(out);
		xml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (marker != null)
			xml.write(FileMarker.marker(marker) + "\n");
		xml.openElement("budget");
		xml.openElement("settings");
		xml.writeElement("level", settings.getLevel());
		xml.writeElement("percentMode", settings.getPercentMode());
		xml.writeElement("cutoffFactor", settings.getCutoffFactor());
		xml.writeElement("fringeMode", settings.getFringeMode());
		xml.writeElement("rounding", String.valueOf(settings.isRoundingEnabled()));
		if (settings.getPeriodUnit() != null)
			xml.writeElement("periodUnit", settings.getPeriodUnit().getName());
		if (settings.getStartMeasure() != null)
			xml.writeElement("startMeasure", settings.getStartMeasure().getKey());
		if (settings.getEndMeasure() != null)
			xml.writeElement("endMeasure", settings.getEndMeasure().getKey());
		xml.closeElement("settings");
		xml.openElement("info");
		xml.writeElementIfData("budgetTitle", fileInfo.getTitle());
		xml.writeElementIfData("author", fileInfo.getAuthor());
		xml.closeElement("info");
		xml.writeElement("status", status);
		for (CurrencyItem currency : getCurrencies().values())
		{
			xml.openElement("currency");
			currency.toXML(xml);
			xml.writeElementIfData("symbol", currency.getSymbol());
			xml.writeElement("rate", currency.getRate());
			xml.writeElement("index", currency.getIndex());
			xml.writeElement("default", String.valueOf(currency.isDefault()));
			xml.writeElement("active", String.valueOf(currency.isActive()));
			xml.closeElement("currency");
		}
		for (Attribute unit : (Iterable<Attribute>) getAttributes().values())
		{
			xml.openElement("unit");
			unit.toXML(xml);
			xml.writeElement("short", unit.getShortLabel());
			xml.writeElement("value", unit.getValue());
			xml.closeElement("unit");
		}
		for (Category global : (Iterable<Category>) getCategories().values())
		{
			xml.openElement("global");
			global.toXML(xml);
			xml.writeElementIfData("formula", global.getFormula());
			xml.writeElement("value", global.getValue());
			xml.writeElement("groupId", global.getGroupId());
			xml.writeElement("index", global.getIndex());
			xml.closeElement("global");
		}
		xml.openElement("fringes");
		for (Enumeration en = getFringes().elements(); en.hasMoreElements();)
			xml.write(((FringeRecord) en.nextElement()).toXmlFragment() + "\n");
		xml.closeElement("fringes");
		for (Enumeration en = getSections().elements(); en.hasMoreElements();)
		{
			Context cell = (Context) en.nextElement();
			xml.openElement("group");
			cell.toXML(xml);
			xml.writeElement("index", cell.getIndex());
			xml.writeElement("sortIndex", cell.getSortIndex());
			xml.writeElement("value", cell.getValue());
			xml.closeElement("group");
		}
		for (FieldRule location : (Iterable<FieldRule>) getFieldRules().values())
		{
			xml.openElement("location");
			location.toXML(xml);
			xml.closeElement("location");
		}
		for (CustomProperty set : (Iterable<CustomProperty>) getCustomProperties().values())
		{
			xml.openElement("set");
			set.toXML(xml);
			xml.closeElement("set");
		}
		for (Enumeration en = getMethods().elements(); en.hasMoreElements();)
		{
			Distributor method = (Distributor) en.nextElement();
			String kind = method instanceof RollupDistributor ? "rollupMethod" : method instanceof ContainerAccount ? "containerMethod" : "method";
			xml.openElement(kind);
			method.toXML(xml);
			xml.writeElement("rate", method.getRate());
			xml.writeElementIfData("title", method.getTitle());
			if (method.getCellMask() != null)
				xml.writeElement("groups", method.getCellMask().toString());
			xml.closeElement(kind);
		}
		for (BudgetLine line : rows)
		{
			xml.openElement("line");
			writeRow(xml, line);
			xml.writeElement("methodId", line.getMethodId());
			for (Account account : (ArrayList<Account>) line.getAccounts())
			{
				xml.openElement("account");
				writeRow(xml, account);
				for (BudgetEntry entry : (ArrayList<BudgetEntry>) account.getEntries())
				{
					if (!details && entry.getType() != 201)
						continue;
					xml.openElement("entry");
					writeRow(xml, entry);
					xml.writeElementIfData("amount", entry.getField(BudgetEntry.FIELD_AMOUNT));
					xml.writeElementIfData("x", entry.getField(BudgetEntry.FIELD_X));
					xml.writeElementIfData("rate", entry.getField(BudgetEntry.FIELD_RATE));
					if (entry.getColumnText(2) != null)
						xml.writeElement("unit", entry.getColumnText(2));
					if (entry.getCurrency() != null)
						xml.writeElement("currency", entry.getCurrency().getKey());
					xml.writeElement("fringes", entry.getSelectedBits().toString());
					xml.writeElement("groups", entry.getCellMask().toString());
					if (entry.getParent() != null)
						xml.writeElement("set", entry.getParent().getName());
					if (entry.getCategory() != null)
						xml.writeElement("location", entry.getCategory().getName());
					xml.writeElement("excluded", String.valueOf(entry.isExcluded()));
					xml.closeElement("entry");
				}
				xml.closeElement("account");
			}
			xml.closeElement("line");
		}
		for (Worksheet sheet : group.getSheets())
		{
			xml.openElement("sheet");
			xml.writeElement("name", sheet.getName());
			xml.writeElement("rows", sheet.getRowCount());
			xml.writeElement("cols", sheet.getColumnCount());
			FocusTarget view = group.findTarget(sheet.getName());
			xml.writeElementIfData("sheetNote", view.getNoteText());
			if (!view.isIncludeInPrint())
				xml.writeElement("sheetNoteInPrint", "false");
			for (int row = 0; row < sheet.getRowCount(); row++)
				for (int col = 0; col < sheet.getColumnCount(); col++)
					if (sheet.getCellText(row, col) != null)
					{
						xml.openElement("cell");
						xml.writeElement("row", row);
						xml.writeElement("col", col);
						xml.writeElement("text", sheet.getCellText(row, col));
						xml.closeElement("cell");
					}
			xml.closeElement("sheet");
		}
		xml.closeElement("budget");
		xml.flush();
	}

	private static void writeRow(XMLWriter xml, BudgetRow row) throws Exception
	{
		xml.writeElement("type", row.getType());
		row.toXML(xml);
		xml.writeElement("original", row.getOriginalAmount());
		xml.writeElement("attached", row.getAttachments().toString());
		xml.writeElementIfData("note", row.getNoteText());
		if (!row.isIncludeInPrint())
			xml.writeElement("noteInPrint", "false");
	}

	/** Reads a budget that toXML wrote into this document, whose tables and rows are empty. */
	public void loadFrom(File file) throws Exception
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		loadFrom(file, factory.newSAXParser().getXMLReader());
	}

	/**
	 * Reads the file with the parser, which must be namespace-aware. A budget read from the
	 * back-ups folder is temporary: it is not its own file.
	 */
	public void loadFrom(File file, XMLReader parser) throws java.io.IOException, SAXException
	{
		Reader reader = new Reader(parser);
		parser.setContentHandler(reader);
		parser.parse(file.toURI().toString());
		loadState = reader.complete ? 0 : 2;
		temporary = file.getAbsoluteFile().getParentFile().equals(new File(Folders.backupDir).getAbsoluteFile());
		fileInfo.setSaved(!temporary && !file.getName().endsWith(Controller.getTemplateExtension()));
	}

	/** "{0, 3}", as BitSet.toString writes it, back into a BitSet. */
	private static BitSet readBits(String text)
	{
		BitSet bits = new BitSet();
		for (String bit : text.replaceAll("[{} ]", "").split(","))
			if (bit.length() > 0)
				bits.set(Integer.parseInt(bit));
		return bits;
	}

	/**
	 * Reads the elements of a budget file. Each row or table entry is made when its element
	 * starts and takes the parser for its LINE_ITEM_DATA; the elements around that apply to it.
	 */
	private class Reader extends XMLData
	{
		private static final String FRINGE_FIELDS = "abcdefghi";
		/** The rows and entries being read, the innermost on top. */
		private final ArrayDeque<Object> open = new ArrayDeque<>();
		private final java.util.HashMap<String, String> measures = new java.util.HashMap<>();
		private String sheetName;
		private Worksheet sheet;
		/** Set when the budget's own element ends. */
		private boolean complete;
		private int row;
		private int col;

		Reader(XMLReader parser)
		{
			this.parser = parser;
		}

		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			super.startElement(uri, localName, qName, attributes);
			Object item = null;
			switch (localName)
			{
				case "currency": item = open.isEmpty() ? new CurrencyItem() : null; break;
				case "unit": item = open.isEmpty() ? new Attribute() : null; break;
				case "global": item = new Category(); break;
				case "group": item = open.isEmpty() ? new Context() : null; break;
				case "location": item = open.isEmpty() ? new FieldRule() : null; break;
				case "set": item = open.isEmpty() ? new CustomProperty() : null; break;
				case "method": item = new Distributor(); break;
				case "rollupMethod": item = new RollupDistributor(); break;
				case "containerMethod": item = new ContainerAccount(); break;
				case "li": item = "yes".equals(attributes.getValue("fl")) ? new RateFringe() : new PercentFringe(); break;
				case "line": item = new BudgetLine(); rows.add((BudgetLine) item); break;
				case "account": item = new Account(); ((BudgetLine) open.peek()).getAccounts().add(item); ((Account) item).setLine((BudgetLine) open.peek()); break;
				case "entry": item = new BudgetEntry(); ((Account) open.peek()).getEntries().add(item); ((BudgetEntry) item).setAccount((Account) open.peek()); break;
				case LineItem.LINE_ITEM_ELEMENT: ((LineItem) open.peek()).attach(parser, this); break;
			}
			if (item != null)
				open.push(item);
		}

		/**
		 * The settings' unit and currencies, named before the budget's units and currencies are read,
		 * and the rows' fringe labels, which their Fringes column shows.
		 */
		public void endDocument()
		{
			settings.setPeriodUnit(findAttribute(measures.getOrDefault("periodUnit", "")));
			settings.setStartMeasure(findCurrency(measures.getOrDefault("startMeasure", "")));
			settings.setEndMeasure(findCurrency(measures.getOrDefault("endMeasure", "")));
			SelectionUpdater labels = new SelectionUpdater(BudgetDocument.this);
			for (Enumeration en = getEntries(); en.hasMoreElements();)
				labels.refreshSelection((BudgetEntry) en.nextElement(), true);
		}

		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			String text = contents.toString().trim();
			Object item = open.peek();
			if (item instanceof FringeRecord && !localName.equals("li"))
			{
				int field = localName.equals("id") ? 46 : FRINGE_FIELDS.indexOf(localName);
				if (item instanceof RateFringe && field >= 7)
					((RateFringe) item).applyField(field, text, BudgetDocument.this);
				else if (field >= 0)
					((FringeRecord) item).setField(field, text);
				return;
			}
			switch (localName)
			{
				case "level": settings.setLevel(text); return;
				case "percentMode": settings.setPercentMode(text); return;
				case "cutoffFactor": settings.setCutoffFactor(Double.parseDouble(text)); return;
				case "fringeMode": settings.setFringeMode(Integer.parseInt(text)); return;
				case "rounding": settings.setRoundingEnabled(Boolean.parseBoolean(text)); return;
				case "status": status = Integer.parseInt(text); return;
				case "periodUnit": case "startMeasure": case "endMeasure": measures.put(localName, text); return;
				case "name": sheetName = text; return;
				case "rows": row = Integer.parseInt(text); return;
				case "cols": group.add(7, sheetName, row, Integer.parseInt(text)); sheet = group.findSheet(sheetName); return;
				case "row": row = Integer.parseInt(text); return;
				case "col": col = Integer.parseInt(text); return;
				case "text": sheet.setCellText(row, col, text); return;
				case "budget": complete = true; return;
				case "budgetTitle": fileInfo.setTitle(text); return;
				case "author": fileInfo.setAuthor(text); return;
				case "sheetNote": group.findTarget(sheetName).setNoteText(text); return;
				case "sheetNoteInPrint": group.findTarget(sheetName).setIncludeInPrint(Boolean.parseBoolean(text)); return;
			}
			if (item != null && closes(localName, item))
			{
				open.pop();
				if (item instanceof CurrencyItem)
					putCurrency((CurrencyItem) item);
				else if (item instanceof Attribute)
					putAttribute((Attribute) item);
				else if (item instanceof Category)
					putCategory((Category) item);
				else if (item instanceof Context)
					putSection((Context) item);
				else if (item instanceof FieldRule)
					putFieldRule((FieldRule) item);
				else if (item instanceof CustomProperty)
					putCustomProperty((CustomProperty) item);
				else if (item instanceof Distributor)
					putMethod((Distributor) item);
				else if (item instanceof FringeRecord)
					putFringe((FringeRecord) item);
			}
			else if (item instanceof BudgetRow)
				readRow(localName, text, (BudgetRow) item);
			else if (item != null)
				readItem(localName, text, item);
		}

		/** True when the element that ends is the item's own. */
		private boolean closes(String localName, Object item)
		{
			return localName.equals("li") || localName.equals("line") && item instanceof BudgetLine
				|| localName.equals("account") && item instanceof Account || localName.equals("entry") && item instanceof BudgetEntry
				|| !(item instanceof BudgetRow) && (localName.equals("currency") || localName.equals("unit")
				|| localName.equals("global") || localName.equals("group") || localName.equals("location") || localName.equals("set")
				|| localName.endsWith("ethod"));
		}

		private void readRow(String localName, String text, BudgetRow row)
		{
			switch (localName)
			{
				case "type": row.setType(Integer.parseInt(text)); break;
				case "original": row.setOriginalAmount(Double.parseDouble(text)); break;
				case "attached": row.getAttachments().or(readBits(text)); break;
				case "methodId": ((BudgetLine) row).setMethodId(Integer.parseInt(text)); break;
				case "note": row.setNoteText(text); break;
				case "noteInPrint": row.setIncludeInPrint(Boolean.parseBoolean(text)); break;
			}
			if (!(row instanceof BudgetEntry))
				return;
			BudgetEntry entry = (BudgetEntry) row;
			switch (localName)
			{
				case "amount": entry.setField(BudgetEntry.FIELD_AMOUNT, text); break;
				case "x": entry.setField(BudgetEntry.FIELD_X, text); break;
				case "rate": entry.setField(BudgetEntry.FIELD_RATE, text); break;
				case "unit": entry.setAttribute(findAttribute(text) != null ? findAttribute(text) : text); break;
				case "currency": entry.setCurrency(findCurrency(text)); break;
				case "fringes": entry.getSelectedBits().or(readBits(text)); break;
				case "groups": entry.getCellMask().or(readBits(text)); break;
				case "set": entry.setParent(findCustomProperty(text)); break;
				case "location": entry.setCategory(findFieldRule(text)); break;
				case "excluded": entry.setExcluded(Boolean.parseBoolean(text)); break;
			}
		}

		private void readItem(String localName, String text, Object item)
		{
			if (item instanceof CurrencyItem)
			{
				CurrencyItem currency = (CurrencyItem) item;
				switch (localName)
				{
					case "symbol": currency.setSymbol(text); break;
					case "rate": currency.setRate(Double.parseDouble(text)); break;
					case "index": currency.setIndex(Integer.parseInt(text)); break;
					case "default": currency.setDefault(Boolean.parseBoolean(text)); break;
					case "active": currency.setActive(Boolean.parseBoolean(text)); break;
				}
			}
			else if (item instanceof Attribute)
			{
				if (localName.equals("short"))
					((Attribute) item).setShortLabel(text);
				else if (localName.equals("value"))
					((Attribute) item).setValue(Double.parseDouble(text));
			}
			else if (item instanceof Category)
			{
				Category global = (Category) item;
				switch (localName)
				{
					case "formula": global.setFormula(text); break;
					case "value": global.setValue(Double.parseDouble(text)); break;
					case "groupId": global.setGroupId(text); break;
					case "index": global.setIndex(Integer.parseInt(text)); break;
				}
			}
			else if (item instanceof Context)
			{
				Context cell = (Context) item;
				switch (localName)
				{
					case "index": cell.setIndex(Integer.parseInt(text)); break;
					case "sortIndex": cell.setSortIndex(Integer.parseInt(text)); break;
					case "value": cell.setValue(Double.parseDouble(text)); break;
				}
			}
			else if (item instanceof Distributor)
			{
				Distributor method = (Distributor) item;
				switch (localName)
				{
					case "rate": method.setRate(Double.parseDouble(text)); break;
					case "title": method.setTitle(text); break;
					case "groups": method.setCellMask(readBits(text)); break;
				}
			}
		}
	}

	private static int lastId;
	private final int id = ++lastId;
	private String name = "";
	private String path = "";
	private int status;
	private boolean dirty;
	private boolean template;
	private final CurrencyTable currencyTable = new CurrencyTable(this);
	private final FileInfo fileInfo = new FileInfo();
	private Printer printerSettings = new Printer();
	private int loadState;
	private boolean locked;
	private boolean temporary;
	private int recoveryState;

	/** A number no other budget has in this session. */
	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	/**
	 * 0 for a budget the user may change; -3 and -5 restricted, -4 and -6 read-only.
	 */
	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	/** True when the budget has changes that are not saved. */
	public boolean isDirty()
	{
		return dirty;
	}

	public void setModified(boolean modified)
	{
		dirty = modified;
	}

	public boolean isTemplate()
	{
		return template;
	}

	/** A template, or a budget made from one, has no file of its own yet. */
	public void setTemplate(boolean template)
	{
		this.template = template;
	}

	public CurrencyTable getCurrencyTable()
	{
		return currencyTable;
	}

	public FileInfo getFileInfo()
	{
		return fileInfo;
	}

	public Printer getPrinterSettings()
	{
		return printerSettings;
	}

	public boolean hasPath()
	{
		return path != null && path.length() > 0;
	}

	/** The names of the budget's worksheets, which follow the budget when it is saved under a new name. */
	public javax.swing.DefaultListModel getFieldLists()
	{
		javax.swing.DefaultListModel names = new javax.swing.DefaultListModel();
		for (Worksheet sheet : group.getSheets())
			names.addElement(sheet.getName());
		return names;
	}

	/** Part of a recovery file: the accounts. */
	public Object getSubLineItems()
	{
		return new ArrayList<>(Collections.list(getAccounts()));
	}

	/** Part of a recovery file: the top-sheet lines. */
	public Object getLineItems()
	{
		return rows;
	}

	/** Part of a recovery file: the detail rows. */
	public Object getUnitLineItems()
	{
		return new ArrayList<>(Collections.list(getEntries()));
	}

	/** Part of a recovery file: the groups. */
	public Object getGroupLineItems()
	{
		return getSections();
	}

	/** Part of a recovery file: the groups of the globals. */
	public Object getGroupLists()
	{
		return getGroups();
	}

	/** Part of a recovery file: the fringes. */
	public Object getSubCostItems()
	{
		return getFringes();
	}

	/** Part of a recovery file: the calculation methods. */
	public Object getCostItems()
	{
		return getMethods();
	}

	/** Part of a recovery file: the units. */
	public Object getUnitFields()
	{
		return getAttributes();
	}

	/** Part of a recovery file: the locations. */
	public Object getUnitGroups()
	{
		return getFieldRules();
	}

	/** Part of a recovery file: the sets. */
	public Object getUnitChildren()
	{
		return getCustomProperties();
	}

	/** 0 once the budget was read whole, 2 when its file ended before the budget did. */
	public int getLoadState()
	{
		return loadState;
	}

	/** A locked budget refuses edits in its windows. */
	public void setLocked(boolean locked)
	{
		this.locked = locked;
	}

	public boolean isLocked()
	{
		return locked;
	}

	/** True for a budget read from a back-up copy, which is not its own file. */
	public boolean isTemporary()
	{
		return temporary;
	}

	/** -3 once a budget read from a back-up copy was saved under a name of its own, which it keeps. */
	public int getRecoveryState()
	{
		return recoveryState;
	}

	/** The budget's changes are in its file now. */
	public void markSaved()
	{
		dirty = false;
		revision++;
		if (temporary)
			recoveryState = -3;
	}

	/** True when a back-up copy of the file can be made. */
	public boolean isMarkable(File file)
	{
		return file.exists() && new File(Folders.backupDir).canWrite();
	}

	/**
	 * Copies the file into the back-ups folder under its own name, marked with the tag that tells
	 * when the copy was made ("_Last_Opened", "_Last_Saved"); the copy is what a budget whose file
	 * fails to load is recovered from.
	 */
	public void markFile(File file, String tag)
	{
		try
		{
			String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.UTF_8);
			java.nio.file.Files.write(new File(Folders.backupDir, file.getName()).toPath(),
				text.replaceFirst("\\?>", "?>\n" + FileMarker.marker(tag)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		catch (java.io.IOException e)
		{
			e.printStackTrace(System.err);
		}
	}

	/** Recalculates a budget just opened and redraws its window. */
	public void refreshOnOpen()
	{
		AppState.getInstance().getCalculator().calculateBudgetFor(true, this);
		ScreenUpdater.updateAllPages();
	}

	/** Empties the budget, so that a file can be read into it again. */
	public void reset()
	{
		rows.clear();
		setFringes(new ItemList());
		setSections(new ItemList());
		setMethods(new ItemList());
		getCategories().clear();
		getCurrencies().clear();
		getAttributes().clear();
		getFieldRules().clear();
		getCustomProperties().clear();
		group.dispose();
		settings = new BudgetSettings();
	}

	/**
	 * Writes the budget to the file: as a template, without its detail rows, when asked, and with
	 * the marker that tells the program's own files when marked.
	 */
	public void save(File file, boolean template, boolean marked) throws java.io.IOException
	{
		try (Writer out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(file), java.nio.charset.StandardCharsets.UTF_8))
		{
			write(out, !template, marked ? FileMarker.BUDGET : null);
		}
		catch (java.io.IOException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new java.io.IOException(e);
		}
	}

	// The export and import side of the budget.

	/** The budget's shortcuts, by key. */
	private java.util.HashMap shortcuts = new java.util.HashMap();
	/** The top-sheet lines that are hidden from print. */
	private BitSet hiddenBits = new BitSet();
	/** The number of times the budget was saved in this session. */
	private int revision;

	/** A budget, a template when the flag says so. */
	public BudgetDocument(boolean template)
	{
		this();
		setTemplate(template);
	}

	/** A budget that did not load or import whole is not complete, and has nothing to save. */
	public void setSuccessful(boolean successful)
	{
		loadState = successful ? 0 : 2;
		if (!successful)
			dirty = false;
	}

	/** Drops the contents of a budget whose window closed without it being kept. */
	public void discard()
	{
		clearData();
		close();
	}

	/** Empties the budget. */
	public void clearData()
	{
		reset();
		lineCache.load(rows);
	}

	/** Takes the budget off the list of open budgets, where it is on it. */
	public void close()
	{
		AppState.getInstance().getActiveController().getScreen().getDocuments().values().remove(this);
	}

	/** Names a working copy of a budget, which is not shown in a window. */
	public void setCacheName(String name)
	{
		setName(name);
		setPath(name);
	}

	/**
	 * Links the rows to their parents, and the detail rows to this budget's currencies, units,
	 * sets and locations of the same names, and loads the lines for the views.
	 */
	public void rebuildIndex()
	{
		for (BudgetLine line : rows)
			for (Account account : (ArrayList<Account>) line.getAccounts())
			{
				account.setLine(line);
				for (BudgetEntry entry : (ArrayList<BudgetEntry>) account.getEntries())
				{
					entry.setAccount(account);
					if (entry.getCurrency() != null && findCurrency(entry.getCurrency().getKey()) != null)
						entry.setCurrency(findCurrency(entry.getCurrency().getKey()));
					if (entry.getAttribute() instanceof Attribute && findAttribute(((Attribute) entry.getAttribute()).getName()) != null)
						entry.setAttribute(findAttribute(((Attribute) entry.getAttribute()).getName()));
					if (entry.getParent() != null && findCustomProperty(entry.getParent().getName()) != null)
						entry.setParent(findCustomProperty(entry.getParent().getName()));
					if (entry.getCategory() != null && findFieldRule(entry.getCategory().getName()) != null)
						entry.setCategory(findFieldRule(entry.getCategory().getName()));
				}
			}
		lineCache.load(rows);
	}

	/** Brings the budget's links and views up to date after its parts were set. */
	public void refresh()
	{
		rebuildIndex();
	}

	// The budget's parts by key: "name", "title", "status", "locked", "revision", "calculated",
	// and the tables "globals", "groups", "currencies", "units", "locations", "sets", "methods",
	// "fringes", "sections" and "rows". A table given by key is a copy, whose entries are copies.

	public String getNameKey()
	{
		return "name";
	}

	public String getCodeKey()
	{
		return "title";
	}

	public String getNumberKey()
	{
		return "status";
	}

	public String getFlagKey()
	{
		return "locked";
	}

	public String getCountKey()
	{
		return "revision";
	}

	/** The key of the budget's revision: the number of times it was saved. */
	public String getRevision()
	{
		return "revision";
	}

	/** The key of the flag that tells whether the totals, native and converted, are calculated. */
	public String getTotals(boolean converted)
	{
		return "calculated";
	}

	public String getCategoryKey()
	{
		return "globals";
	}

	public String getGroupKey()
	{
		return "groups";
	}

	public String getItemsKey()
	{
		return "methods";
	}

	public String getRangeKey()
	{
		return "rows";
	}

	/** The budget's name ("name") or title ("title"), or null for another key. */
	public String getText(String key)
	{
		return "name".equals(key) ? getName() : "title".equals(key) ? fileInfo.getTitle() : null;
	}

	/** The budget's status ("status") or revision ("revision"), or null for another key. */
	public Object getNumber(String key)
	{
		return "status".equals(key) ? Integer.valueOf(status) : "revision".equals(key) ? Integer.valueOf(revision) : null;
	}

	/** Whether the budget is locked ("locked") or calculated ("calculated"), or null for another key. */
	public Object getFlag(String key)
	{
		return "locked".equals(key) ? Boolean.valueOf(locked) : "calculated".equals(key) ? Boolean.valueOf(calculated) : null;
	}

	public void setCode(String title)
	{
		fileInfo.setTitle(title);
	}

	public void setNumber(Object status)
	{
		if (status != null)
			this.status = ((Number) status).intValue();
	}

	public void setFlag(Object locked)
	{
		this.locked = Boolean.TRUE.equals(locked);
	}

	public void setCount(Object revision)
	{
		if (revision != null)
			this.revision = ((Number) revision).intValue();
	}

	public void setTotal(Object calculated)
	{
		this.calculated = Boolean.TRUE.equals(calculated);
	}

	/** A copy of the table of that key, with copies of its entries. */
	public java.util.HashMap getCategories(String key)
	{
		java.util.HashMap table;
		switch (key)
		{
			case "globals": table = getCategories(); break;
			case "groups": table = getGroups(); break;
			case "currencies": table = getCurrencies(); break;
			case "units": table = getAttributes(); break;
			case "locations": table = getFieldRules(); break;
			case "sets": table = getCustomProperties(); break;
			default: return null;
		}
		return copyTable(table);
	}

	public java.util.HashMap getGroups(String key)
	{
		return getCategories(key);
	}

	/** A copy of the list of that key ("methods", "fringes" or "sections"), with copies of its entries. */
	public ItemList getItems(String key)
	{
		switch (key)
		{
			case "methods": return copyList(getMethods());
			case "fringes": return copyList(getFringes());
			case "sections": return copyList(getSections());
			default: return null;
		}
	}

	/** The groups of the globals, by key. */
	public java.util.HashMap getMapKey()
	{
		return getGroups();
	}

	/** Copies of the groups in the map, by the same keys. */
	public java.util.HashMap getNameMap(java.util.HashMap groups)
	{
		java.util.HashMap copy = new java.util.HashMap();
		for (Object key : groups.keySet())
		{
			BudgetGroup group = (BudgetGroup) groups.get(key);
			copy.put(key, new BudgetGroup(group.getNumber(), group.getName(), group.getDescription(), group.getTotal()));
		}
		return copy;
	}

	public void setNameMap(java.util.HashMap groups)
	{
		setGroups(groups);
	}

	/** Copies of the rows of that key ("rows": the top-sheet lines, with their accounts and detail rows). */
	public Object getRanges(String key)
	{
		if (!"rows".equals(key))
			return null;
		try
		{
			File copy = File.createTempFile("rows", ".mbd");
			try
			{
				save(copy, false, false);
				BudgetDocument read = new BudgetDocument();
				read.loadFrom(copy);
				return read.rows;
			}
			finally
			{
				copy.delete();
			}
		}
		catch (Exception e)
		{
			throw new IllegalStateException("The rows of " + getName() + " cannot be copied.", e);
		}
	}

	/** Makes the lines the budget's top sheet, linked to this budget's tables. */
	public void setRanges(Object lines)
	{
		rows.clear();
		rows.addAll((ArrayList<BudgetLine>) lines);
		rebuildIndex();
	}

	/** The setup the rows draw on: fringes, currencies, units, groups, locations and sets. */
	public Object getOptions()
	{
		return super.clone();
	}

	public void setOptions(Object options)
	{
		BudgetModel setup = (BudgetModel) options;
		setFringes(setup.getFringes());
		setCurrencies(setup.getCurrencies());
		setAttributes(setup.getAttributes());
		setSections(setup.getSections());
		setFieldRules(setup.getFieldRules());
		setCustomProperties(setup.getCustomProperties());
		rebuildIndex();
	}

	/** The caption of the grand total, the last line of the top sheet, or null. */
	public String getFooter()
	{
		BudgetLine total = grandTotal();
		return total == null ? null : total.getDescription();
	}

	public void setFooter(String footer)
	{
		BudgetLine total = grandTotal();
		if (total != null)
			total.setDescription(footer);
	}

	private BudgetLine grandTotal()
	{
		return rows.isEmpty() || rows.get(rows.size() - 1).getType() != 201 ? null : rows.get(rows.size() - 1);
	}

	public String getAuthor()
	{
		return fileInfo.getAuthor();
	}

	/** The budget's author, title and date of change, which its metadata changes. */
	public DocumentMetadata getMetadata()
	{
		return new DocumentMetadata(fileInfo);
	}

	public void setMetadata(DocumentMetadata metadata)
	{
		fileInfo.setAuthor(metadata.getInfo().getAuthor());
		fileInfo.setTitle(metadata.getInfo().getTitle());
		fileInfo.setModifiedDate(metadata.getInfo().getModifiedDate());
	}

	public void setPrinter(Printer printer)
	{
		printerSettings = printer;
	}

	/** The fringe slots in use. */
	public BitSet getLineSet()
	{
		return getFringeFlags();
	}

	public void setLineSet(BitSet bits)
	{
		setFringeFlags(bits);
	}

	public BitSet getMask()
	{
		return getFringeFlags();
	}

	public void setMask(BitSet bits)
	{
		setFringeFlags(bits);
	}

	/** The group slots in use. */
	public BitSet getItemSet()
	{
		return getSectionFlags();
	}

	public void setItemSet(BitSet bits)
	{
		setSectionFlags(bits);
	}

	public BitSet getFlags()
	{
		return getSectionFlags();
	}

	public void setFlags(BitSet bits)
	{
		setSectionFlags(bits);
	}

	/** The top-sheet lines hidden from print, by position. */
	public BitSet getPageSet()
	{
		return hiddenBits;
	}

	public void setPageSet(BitSet bits)
	{
		hiddenBits = bits;
	}

	public BitSet getHiddenBits()
	{
		return hiddenBits;
	}

	public void setHiddenBits(BitSet bits)
	{
		hiddenBits = bits;
	}

	/** The currency the budget's totals are kept in: the default one, or else the base of the settings. */
	public CurrencyItem getDefaultCurrency()
	{
		for (CurrencyItem currency : getCurrencies().values())
			if (currency.isDefault())
				return currency;
		return settings.getStartMeasure();
	}

	public java.util.HashMap getShortcuts()
	{
		return shortcuts;
	}

	public void setShortcuts(java.util.HashMap shortcuts)
	{
		this.shortcuts = shortcuts;
	}

	/** The units, by which the rates per unit are counted. */
	public java.util.HashMap getRateMap()
	{
		return getAttributes();
	}

	public void setRateMap(java.util.HashMap rates)
	{
		setAttributes(rates);
	}

	/** The groups of the globals. */
	public Object getGlobals()
	{
		return getGroups();
	}

	public void setGlobals(Object globals)
	{
		setGroups((java.util.HashMap) globals);
	}

	/** Whether the budget is locked. */
	public Object getLocks()
	{
		return Boolean.valueOf(locked);
	}

	public void setLocks(Object locks)
	{
		locked = Boolean.TRUE.equals(locks);
	}

	// Copies of the tables, for a working copy of the budget.

	public ItemList copyFringes(ItemList fringes)
	{
		return copyList(fringes);
	}

	public ItemList copyFringeRecords(ItemList fringes)
	{
		return copyList(fringes);
	}

	public ItemList copyGroupItems(ItemList groups)
	{
		return copyList(groups);
	}

	public ItemList copyCharges(ItemList charges)
	{
		return copyList(charges);
	}

	/**
	 * Copies of the currencies, the base one (the budget's default) and the one the totals are
	 * shown in marked as such.
	 */
	public java.util.HashMap copyCurrencies(java.util.HashMap currencies)
	{
		CurrencyItem base = getDefaultCurrency();
		CurrencyItem shown = settings.getEndMeasure() != null ? settings.getEndMeasure() : base;
		java.util.HashMap copy = new java.util.HashMap();
		for (Object key : currencies.keySet())
		{
			CurrencyItem currency = (CurrencyItem) currencies.get(key);
			CurrencyItem twin = (CurrencyItem) currency.clone();
			twin.setRoles(currency == base, currency == shown);
			copy.put(key, twin);
		}
		return copy;
	}

	public Object copyGlobals(Object globals)
	{
		return getNameMap((java.util.HashMap) globals);
	}

	public java.util.HashMap copyCategories(java.util.HashMap categories)
	{
		return copyTable(categories);
	}

	public java.util.HashMap copyShortcuts(java.util.HashMap shortcuts)
	{
		return copyTable(shortcuts);
	}

	public java.util.HashMap copyRateMap(java.util.HashMap rates)
	{
		return copyTable(rates);
	}

	public Object copyLocks(Object locks)
	{
		return locks;
	}

	private static java.util.HashMap copyTable(java.util.HashMap table)
	{
		java.util.HashMap copy = new java.util.HashMap();
		for (Object key : table.keySet())
			copy.put(key, ((LineItem) table.get(key)).clone());
		return copy;
	}

	private static ItemList copyList(ItemList list)
	{
		ItemList copy = new ItemList();
		for (int i = 0; i < list.size(); i++)
			if (list.get(i) != null)
				copy.put(i, ((LineItem) list.get(i)).clone());
		return copy;
	}

	// The export files.

	private static final String[] COLUMNS = { "Line", "Line Description", "Account", "Account Description", "Description",
		"Amount", "Units", "X", "Rate", "Currency", "Fringes", "Subtotal", "Fringe", "Total", "Account Total", "Line Total" };
	private static final String[] CONVERTED_COLUMNS = { "Converted Subtotal", "Converted Fringe", "Converted Total" };

	/** The names of the columns that writeDelimited writes, with the converted amounts when asked. */
	public void writeDelimitedHeader(java.io.PrintStream out, char delimiter, boolean nativeValues)
	{
		ArrayList<String> cells = new ArrayList<>(java.util.Arrays.asList(COLUMNS));
		if (nativeValues)
			cells.addAll(java.util.Arrays.asList(CONVERTED_COLUMNS));
		writeCells(out, delimiter, cells);
	}

	/**
	 * Writes one row a detail row, with its account and line and their totals: the fields as typed,
	 * the unit, currency and fringes, and the amounts, in the row's own currency when nativeCalc,
	 * else as the budget shows them; nativeValues adds the amounts as the budget shows them. A
	 * detailed export also writes the rollup, sum and total rows of each account; the grand total
	 * follows unless only the body is asked for. A budget that is not the screen's active one is
	 * calculated first.
	 */
	public void writeDelimited(java.io.PrintStream out, char delimiter, boolean detailed, boolean nativeCalc, boolean nativeValues, boolean bodyOnly, ScreenUpdater screen)
	{
		if (screen.getActiveDocument() != this)
			AppState.getInstance().getCalculator().calculateBudgetFor(true, this);
		for (BudgetEntry entry : details(detailed))
		{
			Account account = entry.getAccount();
			BudgetLine line = account.getLine();
			ArrayList<String> cells = new ArrayList<>(java.util.Arrays.asList(line.getName(), line.getDescription(), account.getName(),
				account.getDescription(), entry.getDescription(), entry.getField(BudgetEntry.FIELD_AMOUNT), entry.getColumnText(2),
				entry.getField(BudgetEntry.FIELD_X), entry.getField(BudgetEntry.FIELD_RATE),
				entry.getCurrency() == null ? "" : entry.getCurrency().getKey(), fringeNames(entry)));
			double[] amounts = amounts(entry, nativeCalc);
			for (double amount : amounts)
				cells.add(number(amount));
			cells.add(number(account.getAmount()));
			cells.add(number(line.getAmount()));
			if (nativeValues)
				for (double amount : amounts(entry, false))
					cells.add(number(amount));
			writeCells(out, delimiter, cells);
		}
		BudgetLine total = grandTotal();
		if (!bodyOnly && total != null)
		{
			ArrayList<String> cells = new ArrayList<>();
			for (int i = 0; i < COLUMNS.length; i++)
				cells.add(i == 4 ? total.getDescription() : i == 13 ? number(total.getAmount()) : "");
			writeCells(out, delimiter, cells);
		}
	}

	/** The accounting header: the budget, its currencies and whether the amounts are native. */
	public void writeVistaHeader(java.io.PrintStream out, boolean nativeCalc)
	{
		CurrencyItem base = getDefaultCurrency();
		CurrencyItem shown = settings.getEndMeasure() != null ? settings.getEndMeasure() : base;
		out.print("<header>");
		out.print(element("name", getName()));
		out.print(element("title", fileInfo.getTitle()));
		out.print(element("author", fileInfo.getAuthor()));
		out.print(element("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
		out.print(element("baseCurrency", base == null ? null : base.getKey()));
		out.print(element("convertedCurrency", shown == null ? null : shown.getKey()));
		out.print(element("fringeLevel", settings.getLevel()));
		out.print(element("amounts", nativeCalc ? "native" : "converted"));
		out.print("</header>");
	}

	/**
	 * The accounting body: each line with its accounts and their detail rows, amounts native or
	 * converted as nativeCalc says, and both kinds unless nativeOnly. With bodyOnly the detail
	 * rows stand alone, without the lines, accounts and totals around them.
	 */
	public void writeVistaBody(java.io.PrintStream out, boolean bodyOnly, boolean nativeOnly, boolean nativeCalc)
	{
		out.print("<lines>");
		for (BudgetLine line : rows)
		{
			if (line.getType() != 1)
				continue;
			if (!bodyOnly)
				out.print("<line number=\"" + attribute(line.getName()) + "\" description=\"" + attribute(line.getDescription())
					+ "\" total=\"" + number(line.getAmount()) + "\">");
			for (Account account : (ArrayList<Account>) line.getAccounts())
			{
				if (account.getType() != 1)
					continue;
				if (!bodyOnly)
					out.print("<account number=\"" + attribute(account.getName()) + "\" description=\"" + attribute(account.getDescription())
						+ "\" total=\"" + number(account.getAmount()) + "\">");
				for (BudgetEntry entry : (ArrayList<BudgetEntry>) account.getEntries())
				{
					if (entry.getType() != 1)
						continue;
					out.print("<detail account=\"" + attribute(account.getName()) + "\" description=\"" + attribute(entry.getDescription())
						+ "\" currency=\"" + attribute(entry.getCurrency() == null ? "" : entry.getCurrency().getKey()) + "\"");
					writeAmounts(out, entry, nativeCalc, "");
					if (!nativeOnly)
						writeAmounts(out, entry, !nativeCalc, nativeCalc ? "converted" : "native");
					out.print("/>");
				}
				if (!bodyOnly)
					out.print("</account>");
			}
			if (!bodyOnly)
				out.print("</line>");
		}
		out.print("</lines>");
		BudgetLine total = grandTotal();
		if (!bodyOnly && total != null)
			out.print("<grandTotal>" + number(total.getAmount()) + "</grandTotal>");
	}

	private void writeAmounts(java.io.PrintStream out, BudgetEntry entry, boolean nativeCalc, String prefix)
	{
		double[] amounts = amounts(entry, nativeCalc);
		String[] names = { "subtotal", "fringe", "total" };
		for (int i = 0; i < names.length; i++)
		{
			String name = prefix.length() == 0 ? names[i] : prefix + Character.toUpperCase(names[i].charAt(0)) + names[i].substring(1);
			out.print(" " + name + "=\"" + number(amounts[i]) + "\"");
		}
	}

	/** The detailed XML's first part: the setup, currencies, globals, fringes and units. */
	public void appendDetailA(StringBuffer buffer)
	{
		buffer.append("<setup>");
		for (CurrencyItem currency : getCurrencies().values())
			buffer.append("<currency>").append(element("key", currency.getKey())).append(element("name", currency.getDescription()))
				.append(element("rate", number(currency.getRate()))).append(element("default", String.valueOf(currency.isDefault())))
				.append("</currency>");
		for (Category global : (Iterable<Category>) getCategories().values())
			buffer.append("<global>").append(element("key", global.getKey())).append(element("description", global.getDescription()))
				.append(element("formula", global.getFormula())).append(element("value", number(global.getValue()))).append("</global>");
		for (Enumeration en = getFringes().elements(); en.hasMoreElements();)
		{
			FringeRecord fringe = (FringeRecord) en.nextElement();
			buffer.append("<fringe>").append(element("name", fringe.getName())).append(element("description", fringe.getDescription()))
				.append(element("rate", fringe instanceof PercentFringe ? number(((PercentFringe) fringe).getPercent())
					: number(((RateFringe) fringe).getRate())))
				.append(element("kind", fringe instanceof PercentFringe ? "percent" : "flat"))
				.append(element("cutoff", number(fringe.getCutoff()))).append(element("total", number(fringe.getTotal())))
				.append("</fringe>");
		}
		for (Attribute unit : (Iterable<Attribute>) getAttributes().values())
			buffer.append("<unit>").append(element("name", unit.getName())).append(element("value", number(unit.getValue()))).append("</unit>");
		buffer.append("</setup>");
	}

	/** The detailed XML's second part: the top sheet, every line with its total. */
	public void appendDetailB(StringBuffer buffer)
	{
		buffer.append("<topsheet>");
		for (BudgetLine line : rows)
			buffer.append("<line>").append(element("number", line.getName())).append(element("description", line.getDescription()))
				.append(element("type", String.valueOf(line.getType()))).append(element("total", number(line.getAmount()))).append("</line>");
		buffer.append("</topsheet>");
	}

	/** The detailed XML's third part: every account with its detail rows and total. */
	public void appendDetailC(StringBuffer buffer)
	{
		buffer.append("<accounts>");
		for (Enumeration en = getAccounts(); en.hasMoreElements();)
		{
			Account account = (Account) en.nextElement();
			if (account.getType() != 1)
				continue;
			buffer.append("<account>").append(element("line", account.getLine().getName())).append(element("number", account.getName()))
				.append(element("description", account.getDescription()));
			for (BudgetEntry entry : (ArrayList<BudgetEntry>) account.getEntries())
			{
				if (entry.getType() != 1)
					continue;
				double[] amounts = amounts(entry, false);
				buffer.append("<detail>").append(element("description", entry.getDescription()))
					.append(element("amount", entry.getField(BudgetEntry.FIELD_AMOUNT))).append(element("units", entry.getColumnText(2)))
					.append(element("x", entry.getField(BudgetEntry.FIELD_X))).append(element("rate", entry.getField(BudgetEntry.FIELD_RATE)))
					.append(element("currency", entry.getCurrency() == null ? null : entry.getCurrency().getKey()))
					.append(element("fringes", fringeNames(entry))).append(element("subtotal", number(amounts[0])))
					.append(element("fringe", number(amounts[1]))).append(element("total", number(amounts[2]))).append("</detail>");
			}
			buffer.append(element("total", number(account.getAmount()))).append("</account>");
		}
		buffer.append("</accounts>");
	}

	/** The detail rows of the budget's accounts, with the rollup, sum and total rows when detailed. */
	private ArrayList<BudgetEntry> details(boolean detailed)
	{
		ArrayList<BudgetEntry> details = new ArrayList<>();
		for (Enumeration en = getAccounts(); en.hasMoreElements();)
		{
			Account account = (Account) en.nextElement();
			if (account.getType() == 1)
				for (BudgetEntry entry : (ArrayList<BudgetEntry>) account.getEntries())
					if (entry.getType() == 1 || detailed)
						details.add(entry);
		}
		return details;
	}

	/**
	 * The row's amount, its fringes and their sum: as the budget shows them, or when native in the
	 * row's own currency.
	 */
	private double[] amounts(BudgetEntry entry, boolean nativeCalc)
	{
		double amount = entry.getAmount();
		double fringe = entry.getFringeTotals() == null ? 0.0 : entry.getFringeTotals().getTotal();
		if (nativeCalc)
		{
			CurrencyItem from = entry.getCurrency() != null ? entry.getCurrency() : settings.getStartMeasure();
			CurrencyItem to = settings.getEndMeasure() != null ? settings.getEndMeasure() : settings.getStartMeasure();
			double rate = (from == null ? 1.0 : from.getRate()) / (to == null ? 1.0 : to.getRate());
			amount = entry.getType() == 1 ? entry.getFieldValue(BudgetEntry.FIELD_AMOUNT) * entry.getFieldValue(BudgetEntry.FIELD_X) * entry.getFieldValue(BudgetEntry.FIELD_RATE) : amount / rate;
			fringe = fringe / rate;
		}
		return new double[] { amount, fringe, amount + fringe };
	}

	/** The names of the fringes that apply to the row, separated by "; ". */
	private String fringeNames(BudgetEntry entry)
	{
		StringBuilder names = new StringBuilder();
		for (FringeRecord fringe : fringesAt(entry.getSelectedBits()))
			if (fringe != null)
				names.append(names.length() == 0 ? "" : "; ").append(fringe.getName());
		return names.toString();
	}

	private static String number(double value)
	{
		return String.format(java.util.Locale.US, "%.2f", value);
	}

	private static String attribute(String text)
	{
		return text == null ? "" : ComponentGroup.escape(text);
	}

	private static String element(String name, String text)
	{
		return text == null || text.length() == 0 ? "<" + name + "/>" : "<" + name + ">" + ComponentGroup.escape(text) + "</" + name + ">";
	}

	/**
	 * Writes the cells as a row. A tab-delimited row has its tabs and line breaks made spaces;
	 * another delimiter has a cell that holds it, a quote or a line break quoted, its quotes
	 * doubled.
	 */
	private static void writeCells(java.io.PrintStream out, char delimiter, java.util.List<String> cells)
	{
		StringBuilder row = new StringBuilder();
		for (int i = 0; i < cells.size(); i++)
		{
			String text = cells.get(i) == null ? "" : cells.get(i);
			if (delimiter == '\t')
				text = text.replaceAll("[\t\r\n]", " ");
			else if (text.indexOf(delimiter) >= 0 || text.indexOf('"') >= 0 || text.indexOf('\n') >= 0)
				text = "\"" + text.replace("\"", "\"\"") + "\"";
			if (i > 0)
				row.append(delimiter);
			row.append(text);
		}
		out.print(row.append('\n'));
	}
}
