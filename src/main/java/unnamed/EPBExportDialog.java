/*
 * Shows a dialog of conversion notes for the active budget and writes a copy of that budget to a
 * chosen .epb file. The constructor styles the notes text, lays out the header, text and buttons,
 * and snapshots the active document into a fresh BudgetDocument through loadBudget, which remaps
 * category group keys with matchKeys and applyNames. Pressing OK closes the dialog and opens a
 * save chooser. Its approveSelection runs validateSaveFileSafe and saves the snapshot from
 * getBudget only when the status is 1. Cancel closes the dialog without saving.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;
import com.epservices.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

public class EPBExportDialog extends JDialog {
	private JTextPane textPane;
	private OkCancelPanel buttonPanel;
	private HeaderPanel headerPanel;
	/**
	 * Field initializers run before the constructor body, so this text is already built when the
	 * constructor puts it into the text pane and passes it to the header panel.
	 */
	public String exportNotes = new StringBuilder()
			.append("You must run a complete Recalculation after exporting to ")
			.append("EP Budgeting (EPB) ").append(EPBudgeting.currentVersion)
			.append(" to ensure accuracy.\n\n")
			.append("Differences between Movie Magic Budgeting 7 and EPB ")
			.append(EPBudgeting.currentVersion)
			.append("\n\n")
			.append("Applied Credits:\n\n")
			.append("If you used Applied Credits to calculate a net total for this budget, ")
			.append("the Applied Credits and net total will not be ")
			.append("exported to Movie Magic Classic or ")
			.append(EPBudgeting.currentVersion)
			.append(
					" because data positioned below the Grand Total are not permitted in these ")
			.append("products. For recipients of this export to retain the benefits and functionality ")
			.append("of the Applied Credits feature, please suggest they ")
			.append("take advantage of our upgrade discount for Movie Magic Budgeting 7 and direct ")
			.append("them to this upgrade link:")
			.append("https://store.example/webstore").toString();
	/**
	 * The export copy built by loadBudget when the dialog is constructed; the OK path saves this
	 * copy, not the open document.
	 */
	private BudgetDocument budget;

	public EPBExportDialog(JFrame parent, boolean modal) {
		super(parent, modal);
		setTitle("Status of EP Budgeting Data Conversion");
		setResizable(false);
		StyleContext sc = new StyleContext();
		DefaultStyledDocument doc = new DefaultStyledDocument(sc);
		textPane = new JTextPane(doc);
		Style defaultStyle = sc.getStyle("default");
		StyleConstants.setFontFamily(defaultStyle, "arial");
		StyleConstants.setFontSize(defaultStyle, 11);
		// The styles form a chain: title inherits the 11 pt default family and becomes 16 pt bold,
		// and heading inherits title and drops back to 12 pt.
		Style titleStyle = sc.addStyle("textStyle", defaultStyle);
		StyleConstants.setFontSize(titleStyle, 16);
		StyleConstants.setBold(titleStyle, true);
		Style headingStyle = sc.addStyle("heading2Style", titleStyle);
		StyleConstants.setFontSize(headingStyle, 12);
		StyleConstants.setBold(headingStyle, true);
		textPane.setMargin(new Insets(5, 5, 5, 5));
		textPane.setEditable(false);
		textPane.setBackground(Color.white);
		textPane.setPreferredSize(new Dimension(540, 220));
		textPane.setText(exportNotes);
		// These ranges are fixed character counts from the start of exportNotes (0 to 99, then 101
		// to 175), so editing the notes or a longer version string changes which words get each
		// style; passing false merges the style into the existing attributes instead of replacing
		// them.
		doc.setCharacterAttributes(0, 100, titleStyle, false);
		doc.setCharacterAttributes(101, 75, headingStyle, false);
		JScrollPane scrollPane = new JScrollPane(textPane);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		JPanel internalPanel = new JPanel();
		internalPanel.setBorder(EPUI.createTitledBorder(""));
		internalPanel.add(scrollPane);
		buttonPanel = new OkCancelPanel();
		addButtonListeners();
		headerPanel = new HeaderPanel(exportNotes, textPane);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(headerPanel, BorderLayout.NORTH);
		contentPane.add(scrollPane, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		// Resetting the caret after setText keeps the scroll pane showing the top of the notes.
		textPane.setCaretPosition(0);
		// The budget is read once here, so later edits to the open document do not reach the
		// export copy.
		loadBudget(AppState.getInstance().getActiveController().getScreen()
				.getActiveDocument());
	}

	/**
	 * pack must run before centering so the dialog has its final size; setVisible blocks here when
	 * the dialog is modal.
	 */
	public void showDialog() {
		try {
			pack();
			EPUI.center(this);
			setVisible(true);
		} catch (DialogException ex) {
		}
	}

	private final void addButtonListeners() {
		try {
			buttonPanel.getOkButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					try {
						// The notice is disposed before the chooser opens, so only the chooser is
						// on screen; the wait cursor set next is reset after showSaveDialog
						// returns.
						EPBExportDialog.this.dispose();
						EPBudgeting.setCursor(AppState.getInstance().getMainFrame(),
								Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						WindowState windowState = WindowState.getInstance();
						BudgetFileChooser fc = new BudgetFileChooser() {
							// Overriding approveSelection keeps the chooser open unless the file
							// passes both the filter and validateSaveFile, because
							// super.approveSelection is reached only on status 1.
							public void approveSelection() {
								String fileName = getChosenFile()
										.getAbsolutePath();
								try {
									if (getFileFilter().accept(
											new File(fileName)) == false) {
										JOptionPane
												.showMessageDialog(
														AppState.getInstance()
																.getMainFrame(),
														"This file has an invalid extension.",
														"Warning",
														JOptionPane.PLAIN_MESSAGE);
									} else {
										// A status of 0 from the wrapper, -1 or -2 all leave the
										// chooser open for another choice.
										int fileStatus = validateSaveFileSafe(
												EPBExportDialog.this, fileName);
										if (fileStatus == 1) {
											super.approveSelection();
											BudgetDocument budget = EPBExportDialog
													.getBudget(EPBExportDialog.this);
											budget.save(new File(fileName),
													false, true);
										}
									}
								} catch (Exception ex) {
									// Any failure while checking or saving is printed and shown as
									// a write error naming the full path.
									ex.printStackTrace(System.out);
									JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(),
											"Error writing file " + fileName, "Warning", JOptionPane.ERROR_MESSAGE);
								}
							}
						};
						fc.setAcceptAllFileFilterUsed(false);
						// Starts in the last file's location when one is recorded, otherwise in
						// the default directory.
						fc.setCurrentDirectory(new File(
								windowState.getLastFile() != null ? windowState
										.getLastFile()
										: DefaultPaths.DEFAULT_DIRECTORY));
						fc.addFilter(".epb", "EP Budgeting Files");
						fc.showSaveDialog(AppState.getInstance()
								.getMainFrame());
						EPBudgeting.setCursor(AppState.getInstance().getMainFrame(),
								Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					} catch (DialogException ex) {
					}
				}
			});
			buttonPanel.getCancelButton().addActionListener(
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							try {
								// Cancel only disposes the dialog; the snapshot is discarded with
								// it.
								EPBExportDialog.this.dispose();
							} catch (DialogException ex) {
							}
						}
					});
		} catch (DialogException ex) {
		}
	}

	// Returns 1 when the file may be written, -1 on an invalid name or open file, -2 when overwrite is declined
	private final int validateSaveFile(String saveFile) throws Exception {
		File file = new File(saveFile);
		// A missing parent folder is taken as a bad name and reported with the illegal-character
		// message.
		if (file.getParentFile().exists() == false) {
			String parentPath = file.getParentFile().getName();
			if (EPBudgeting.DEBUG) {
				System.out.println("parentPath = " + parentPath
						+ ", fileName=" + file.getName() + ", fullpath="
						+ file.getPath());
			}

			JOptionPane
					.showMessageDialog(
							AppState.getInstance().getMainFrame(),
							"A filename can not have \\, /, :, *, ?, \", <, >, and | character.",
							"Warning", JOptionPane.PLAIN_MESSAGE);
			return -1;
		}
		// status starts at 0, which equals JOptionPane.YES_OPTION, so a file that does not exist
		// yet goes down the same path as a confirmed overwrite; for example, a new budget.epb
		// passes the open-window and extension checks, delete finds nothing, and 1 is returned.
		int status = 0;
		if (AppState.getInstance().getActiveController().getFileMenu()
				.validateSaveLocation(file, true)) {
			if (file.exists())
				status = JOptionPane.showConfirmDialog(AppState.getInstance()
						.getMainFrame(),
						"This file already exists, do you want to overwrite it?",
						"Save As warning", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);

			JInternalFrame allBudgetWindow[] = AppState.getInstance()
					.getMainDesktop().getAllFrames();
			if ((allBudgetWindow != null) && (allBudgetWindow.length > 0)
					&& (status == JOptionPane.YES_OPTION)) {
				for (int i = 0; i < allBudgetWindow.length; i++) {
					// A file counts as open when some internal frame's title equals its path
					// exactly.
					if (allBudgetWindow[i].getTitle().equals(file.getPath())) {
						JOptionPane.showConfirmDialog(AppState.getInstance()
								.getMainFrame(),
								file.getName()
										+ " is currently open, unable to overwrite.",
								"Save As Warning", JOptionPane.DEFAULT_OPTION);
						return -1;
					}
				}
			}

			if (status == JOptionPane.YES_OPTION) {
				// The test is whether .epb occurs anywhere in the name, not only at its end; the
				// existing file is deleted before the caller saves over it.
				if (file.getName().indexOf(".epb") != -1) {
					file.delete();
					return 1;
				}
				JOptionPane.showMessageDialog(
						AppState.getInstance().getMainFrame(),
						file.getName() + " has an invalid budget file extension.",
						"Warning", JOptionPane.PLAIN_MESSAGE);
				return -1;
			}
			// Reached when the user answers No or closes the overwrite prompt.
			return -2;
		}

		return -1;
	}

	private class HeaderPanel extends TextPanel {
		public HeaderPanel(String text, JTextPane textPane) {
			super(text, textPane);
		}

		@Override
		public String getHeaderTitle() {
			// The title names the current file when the panel asks for it; null is returned only
			// when a DialogException is caught.
			try {
				return "Status of EP Budgeting Data Conversion for "
						+ AppState.getInstance().getCurrentFile();
			} catch (DialogException ex) {
			}
			return null;
		}
	}

	/**
	 * Static entry used from the chooser's inner class; a caught DialogException yields 0, which
	 * the caller treats as not approved.
	 */
	public static int validateSaveFileSafe(EPBExportDialog instance,
			String saveFile) throws Exception {
		try {
			return instance.validateSaveFile(saveFile);
		} catch (DialogException e) {
		}
		return 0;
	}

	private final void loadBudget(BudgetDocument budget) {
		// A new document is always created, so budget is never null after construction; when there
		// is no active document, the empty copy is what gets saved.
		this.budget = new BudgetDocument(false);

		if (budget != null) {
			this.budget.setName(budget.getText(budget.getNameKey()));
			this.budget.setNumber(budget.getNumber(budget.getNumberKey()));
			this.budget.setFlag(budget.getFlag(budget.getFlagKey()));
			this.budget.setCode(budget.getText(budget.getCodeKey()));
			this.budget.setCount(budget.getNumber(budget.getCountKey()));
			HashMap nameMap = budget.getNameMap(budget.getMapKey());
			HashMap keys = matchKeys(budget.getMapKey(), nameMap);
			HashMap categories = applyNames(
					budget.getCategories(budget.getCategoryKey()), keys);
			this.budget.setNameMap(nameMap);
			this.budget.setCategories(categories);
			this.budget.setGroups(budget.getGroups(budget.getGroupKey()));
			this.budget.setMethods(budget.getItems(budget.getItemsKey()));
			this.budget.setRanges(budget.getRanges(budget.getRangeKey()));
			// Printer, settings, metadata and the three bit sets are cloned, so the author and
			// date written next change only the copy's metadata.
			this.budget.setPrinter((Printer) budget.getPrinterSettings().clone());
			this.budget.setSettings((BudgetSettings) budget
					.getSettings().clone());
			this.budget.setMetadata((DocumentMetadata) budget
					.getMetadata().clone());
			this.budget.setLineSet((BitSet) budget.getLineSet().clone());
			this.budget.setPageSet((BitSet) budget.getPageSet().clone());
			this.budget.setItemSet((BitSet) budget.getItemSet().clone());
			this.budget.getMetadata().setAuthor(budget.getAuthor());
			this.budget.getMetadata().setModifiedDate(new Date());
			// This second setCount replaces the value set earlier from getCountKey, so the saved
			// count comes from the revision.
			this.budget.setCount(budget.getNumber(budget.getRevision()));
			this.budget.refresh();
			this.budget.setTotal(budget.getFlag(budget.getTotals(false)));
			this.budget.setOptions(budget.getOptions());
			this.budget.setFooter(budget.getFooter());
			// The worksheets go too, with their notes, as the rows' formulas (Sheet1!B2) read their cells.
			for (Worksheet sheet : budget.getGroup().getSheets()) {
				// Each sheet is recreated with the same name and size, then found by name in both
				// groups to copy its note, print flag and every cell; a 3 by 4 sheet takes 12
				// setCellText calls.
				this.budget.getGroup().add(7, sheet.getName(), sheet.getRowCount(), sheet.getColumnCount());
				FocusTarget from = budget.getGroup().findTarget(sheet.getName()), to = this.budget.getGroup().findTarget(sheet.getName());
				to.setNoteText(from.getNoteText());
				to.setIncludeInPrint(from.isIncludeInPrint());
				for (int row = 0; row < sheet.getRowCount(); row++)
					for (int col = 0; col < sheet.getColumnCount(); col++)
						((Worksheet) to.getModel()).setCellText(row, col, sheet.getCellText(row, col));
			}
		}
	}

	/**
	 * Maps each key of hFrom to the first key of hTo whose group has the same trimmed name; for
	 * example, a group " Labor" under key A and a group "Labor" under key 7 give A to 7. Unmatched
	 * keys are left out, and when several names tie, the winner depends on hash map order.
	 */
	private final HashMap matchKeys(HashMap hFrom, HashMap hTo) {
		try {
			HashMap matchFound = new HashMap();
			Object keys[] = hFrom.keySet().toArray();
			Object keyTo[] = hTo.keySet().toArray();
			BudgetGroup from = null;
			String f = null;
			BudgetGroup to = null;
			for (int i = 0; i < keys.length; i++) {
				from = (BudgetGroup) hFrom.get(keys[i]);
				f = from.getName().trim();
				for (int j = 0; j < keyTo.length; j++) {
					to = (BudgetGroup) hTo.get(keyTo[j]);
					if (f.equals(to.getName().trim())) {
						matchFound.put(keys[i], keyTo[j]);
						break;
					}
				}
			}
			return matchFound;
		} catch (DialogException ex) {
		}
		return null;
	}

	/**
	 * Moves each Category to the group key that the map matches to its own and returns the same
	 * map. A category whose group key has no match keeps it.
	 */
	private final HashMap applyNames(HashMap categories, HashMap map) {
		Object values[] = categories.values().toArray();
		for (int i = 0; i < values.length; i++) {
			Category c = (Category) values[i];
			// The mapped value is cast to String, so the keys of the match map must be strings.
			if (map.get(c.getGroupId()) != null)
				c.setGroupId((String) map.get(c.getGroupId()));
		}

		return categories;
	}

	/**
	 * Static accessor that lets the chooser's anonymous class reach the snapshot built by
	 * loadBudget.
	 */
	public static BudgetDocument getBudget(EPBExportDialog instance) {
		return instance.budget;
	}
}
