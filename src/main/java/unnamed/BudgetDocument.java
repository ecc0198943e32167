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
		CurrencyItem currency = findScriptVariable(name);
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
		for (CurrencyItem currency : getScriptVariables().values())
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
		for (Enumeration en = getLines().elements(); en.hasMoreElements();)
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
		for (Enumeration en = getItems().elements(); en.hasMoreElements();)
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

		/** The settings' unit and currencies, named before the budget's units and currencies are read. */
		public void endDocument()
		{
			settings.setPeriodUnit(findAttribute(measures.getOrDefault("periodUnit", "")));
			settings.setStartMeasure(findScriptVariable(measures.getOrDefault("startMeasure", "")));
			settings.setEndMeasure(findScriptVariable(measures.getOrDefault("endMeasure", "")));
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
					putScriptVariable((CurrencyItem) item);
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
					putItem((Distributor) item);
				else if (item instanceof FringeRecord)
					putLine((FringeRecord) item);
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
				case "currency": entry.setCurrency(findScriptVariable(text)); break;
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
	private final Printer printerSettings = new Printer();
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

	// Gaps filled by later issues
	public BudgetDocument(boolean flag)
	{
		throw new UnsupportedOperationException("gap: issue 6");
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
		return getLines();
	}

	/** Part of a recovery file: the calculation methods. */
	public Object getCostItems()
	{
		return getItems();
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
		AppState.getInstance().getRegistry().calculateBudgetFor(true, this);
		ScreenUpdater.updateAllPages();
	}

	/** Empties the budget, so that a file can be read into it again. */
	public void reset()
	{
		rows.clear();
		setLines(new ItemList());
		setSections(new ItemList());
		setItems(new ItemList());
		getCategories().clear();
		getScriptVariables().clear();
		getAttributes().clear();
		getFieldRules().clear();
		getCustomProperties().clear();
		group.dispose();
		settings = new BudgetSettings();
	}

	public void setSuccessful(boolean successful)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void discard()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void writeDelimitedHeader(java.io.PrintStream out, char delimiter, boolean nativeValues)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void writeDelimited(java.io.PrintStream out, char delimiter, boolean detailed, boolean nativeCalc, boolean nativeValues, boolean bodyOnly, ScreenUpdater screen)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void writeVistaHeader(java.io.PrintStream out, boolean nativeCalc)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void writeVistaBody(java.io.PrintStream out, boolean bodyOnly, boolean nativeOnly, boolean nativeCalc)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void appendDetailA(StringBuffer buffer)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void appendDetailB(StringBuffer buffer)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void appendDetailC(StringBuffer buffer)
	{
		throw new UnsupportedOperationException("gap: issue 6");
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

	public String getText(String key)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object getNumber(String key)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object getFlag(String key)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getNameKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getNumberKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getFlagKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getCodeKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getCountKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getCategoryKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getGroupKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getItemsKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getRangeKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap getMapKey()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap getNameMap(java.util.HashMap map)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setNameMap(java.util.HashMap map)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap getCategories(String key)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap getGroups(String key)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public ItemList getItems(String key)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object getRanges(String key)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setRanges(Object ranges)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setNumber(Object number)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setFlag(Object flag)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setCode(String code)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setCount(Object count)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setTotal(Object total)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getTotals(boolean converted)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getRevision()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object getOptions()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setOptions(Object options)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getFooter()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setFooter(String footer)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public String getAuthor()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void refresh()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public BudgetSettings getBudgetSettings()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setBudgetSettings(BudgetSettings settings)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public DocumentMetadata getMetadata()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setMetadata(DocumentMetadata metadata)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Printer getPrinter()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setPrinter(Printer printer)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public BitSet getLineSet()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setLineSet(BitSet bits)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public BitSet getPageSet()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setPageSet(BitSet bits)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public BitSet getItemSet()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setItemSet(BitSet bits)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public BitSet getMask()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setMask(BitSet bits)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public BitSet getHiddenBits()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setHiddenBits(BitSet bits)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public BitSet getFlags()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setFlags(BitSet bits)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public CurrencyItem getDefaultCurrency()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap getShortcuts()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setShortcuts(java.util.HashMap shortcuts)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap getRateMap()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setRateMap(java.util.HashMap rates)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object getGlobals()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setGlobals(Object globals)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object getLocks()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setLocks(Object locks)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public ItemList copyFringes(ItemList fringes)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public ItemList copyFringeRecords(ItemList fringes)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap copyCurrencies(java.util.HashMap currencies)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public ItemList copyGroupItems(ItemList groups)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object copyGlobals(Object globals)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public ItemList copyCharges(ItemList charges)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap copyCategories(java.util.HashMap categories)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap copyShortcuts(java.util.HashMap shortcuts)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public java.util.HashMap copyRateMap(java.util.HashMap rates)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public Object copyLocks(Object locks)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public ItemList copyLines(ItemList lines)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void setCacheName(String name)
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void rebuildIndex()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void clearData()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}

	public void close()
	{
		throw new UnsupportedOperationException("gap: issue 6");
	}
}
