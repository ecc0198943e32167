/*
 * Builds a detached copy of the open budget document, reshapes it for the .mmb export format and
 * writes it out through a save dialog. export drives the flow. copyBudgetToCache fills
 * exportCache, then addExportWarnings rewrites currencies, shortcuts, charge titles and detail
 * fields while collecting notices in exportReport. The calculator then recomputes the copy, and
 * the level setting decides which totals are redone. The export button writes through the shared
 * static exportFileWriter and opens a chooser whose approveSelection validates the path and hands
 * exportCache to ClassicMmbSaver; the cache is then released.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;
import com.epservices.ui.EPUI;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

/**
 * Holds the state of one export run. exportCache and exportReport are rebuilt by each call to
 * export, and the preparation methods all read and change exportCache, so they only work after
 * copyBudgetToCache has filled it.
 */
public class ClassicMmbExporter {

	/**
	 * Created in export; both button listeners read this field to dispose the dialog they belong
	 * to.
	 */
	private ExportDialog exportDialog;

	/**
	 * A fresh report per export, collecting notice texts and counters from every preparation step;
	 * getRecalculationNotice appends it to the dialog text through string concatenation.
	 */
	private ExportReport exportReport;

	private AppState app;

	/**
	 * Budget document currently open in the application.
	 */
	private BudgetDocument sourceBudget;

	/**
	 * Copy of the budget document that is prepared for the export.
	 */
	private BudgetDocument exportCache;

	/**
	 * Static, so every instance shares the writer made by the most recent constructor call, and
	 * the export button listener reads whatever writer is current when it is clicked.
	 */
	public static ExportFileWriter exportFileWriter;

	/**
	 * False until prepareDetailData finds the rounding setting on for at least one detail entry of
	 * type 1 or 4; export reads it afterwards to decide on scaleDetailAmounts.
	 */
	private boolean roundingEnabled = false;

	public ClassicMmbExporter() {
		app = AppState.getInstance();
		// Replaces the shared writer for all instances, not just this one.
		exportFileWriter = new ExportFileWriter();
	}

	/**
	 * Main MMB exporting routine.
	 */
	public void export() {
		try {
			// Each run starts with an empty report so that notices and counts from an earlier
			// export do not carry over.
			exportReport = new ExportReport();

			EPBudgeting.setCursor(app.getMainFrame(), Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

			// Must run first: every later step reads or changes exportCache, which this call
			// creates.
			copyBudgetToCache();

			// Changes data as well as adding notices, converting detail fields and adding currency
			// globals. It must run before the recalculation below so that computed totals use the
			// converted fields, and before the rounding check, because it is what sets
			// roundingEnabled.
			addExportWarnings();

			AppState.getInstance().getCalculator().calculateBudgetFor(true, exportCache);

			// Runs after calculateBudgetFor so that group roll-ups use freshly calculated values
			// in the copy.
			AppState.getInstance().getCalculator().rollUpGroups(exportCache);

			if (getRoundingEnabled()) {
				scaleDetailAmounts();
			}

			// The level picks which totals are redone. "Account" rebuilds account totals and then
			// group totals, an order that matters because group totals sum account totals.
			// "Category" rebuilds only group totals, and "Production Level" zeroes subtotal lines.
			// Any other level keeps the calculator's totals.
			if (exportCache.getSettings().getLevel().equals("Account")) {
				recalcAccountTotals();
				recalcGroupTotals();
			} else if (exportCache.getSettings().getLevel().equals("Category")) {
				recalcGroupTotals();
			} else if (exportCache.getSettings().getLevel().equals("Production Level")) {
				clearSubtotals();
			}

			// Restores the normal cursor before the dialog appears, since the user interacts with
			// it.
			EPBudgeting.setCursor(app.getMainFrame(), Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

			// prompt the export dialog
			exportDialog = new ExportDialog(app.getMainFrame(), true,
					getRecalculationNotice(exportReport));
			exportDialog.getButtons().getExportButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					// Both writer options are set before write(), so this export is always written
					// unbuffered and uncompressed.
					exportFileWriter.setBuffered(false);
					exportFileWriter.setCompressed(false);
					try {
						exportFileWriter.write();
					} catch (IOException iox) {
						iox.printStackTrace();
					}

					exportDialog.dispose();

					// change the cursor to wait.
					EPBudgeting.setCursor(app.getMainFrame(), Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

					// open the save dialog.
					showSaveAsDialog();

					// Flushes only when the writer reports output still pending. Write and flush
					// errors are printed and not rethrown, so the listener still goes on to
					// release the cache and reset the cursor.
					if (exportFileWriter.isPending()) {
						try {
							exportFileWriter.flush();
						} catch (IOException iox) {
							iox.printStackTrace();
						}
					}

					// release the export cache
					releaseCache();

					// change the cursor to default
					EPBudgeting.setCursor(app.getMainFrame(), Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				}
			});

			// Cancel writes nothing; it only closes the dialog and drops the prepared copy.
			exportDialog.getButtons().getCancelButton().addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					try {
						exportDialog.dispose();
						releaseCache();
					} catch (CancelException cex) {
						return;
					}
				}
			});

			exportDialog.pack();
			EPUI.center(exportDialog);
			exportDialog.setVisible(true);
		} catch (CalcException cex) {
			cex.printStackTrace(System.out);
		} catch (BudgetException bdx) {
			if (bdx.isVerbose()) {
				bdx.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		} finally {
			// Runs on every path out of the method, so the cursor never stays at "wait" and the
			// export copy is released after a failure or when the dialog is closed by its window.
			EPBudgeting.setCursor(app.getMainFrame(), Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			releaseCache();
		}
	}

	/**
	 * Returns 1 when the path may be written, with any existing file already deleted. It returns
	 * -1 when the path is rejected, which is reported here except when validateSaveLocation
	 * refuses it, and -2 when the user declines to overwrite.
	 */
	private final int validateSaveFile(String saveFile) throws Exception {
		File file = new File(saveFile);
		// A parent folder that does not exist is treated as a bad file name, and the user sees the
		// message about illegal characters.
		if (!file.getParentFile().exists()) {
			String parentPath = (file.getParentFile().getName());
			if (EPBudgeting.DEBUG) {
				System.out
						.println("parentPath = " + parentPath + ", fileName=" + file.getName() + ", fullpath=" + file.getPath());
			}
			JOptionPane
					.showMessageDialog(app.getMainFrame(), "A filename can not have \\, /, :, *, ?, \", <, >, and | character.",
							"Warning", JOptionPane.PLAIN_MESSAGE);
			return -1;
		}

		// check to see if the budget file exists
		int returnCode = JOptionPane.OK_OPTION;
		if (app.getActiveController().getFileMenu().validateSaveLocation(file, true)) {
			if (file.exists()) {
				returnCode = JOptionPane.showConfirmDialog(app.getMainFrame(),
						"This file already exists, do you want to overwrite it?", "Save As warning", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
			}

			// check all the opened windows to see if this file is already open.
			// if open, inform the user.
			JInternalFrame frames[] = app.getMainDesktop().getAllFrames();
			// Looks for an internal frame titled with the full path. It is skipped when the user
			// has already declined to overwrite.
			if (frames != null && frames.length > 0 && returnCode == JOptionPane.OK_OPTION) {
				for (int i = 0; i < frames.length; ++i) {
					if (frames[i].getTitle().equals(file.getPath())) {
						JOptionPane.showConfirmDialog(app.getMainFrame(),
								file.getName() + " is currently open, unable to overwrite.", "Save As Warning",
								JOptionPane.DEFAULT_OPTION);
						return -1;
					}
				}
			}

			if (returnCode == JOptionPane.OK_OPTION) {
				// Looks for ".mmb" anywhere in the name: "plan.mmb" passes, while "plan.txt" shows
				// the warning and returns -1.
				if (file.getName().indexOf(".mmb") == -1) {
					JOptionPane.showMessageDialog(app.getMainFrame(), file.getName() + " has an invalid budget file extension.",
							"Warning", JOptionPane.PLAIN_MESSAGE);
					return -1;
				}
				// Removes the existing file before approval so the saver starts from an empty
				// path; the result of delete is not checked.
				file.delete();
				file = null;
				return 1;
			} else {
				// The user answered No to the overwrite prompt.
				return -2;
			}
		} else {
			return -1;
		}
	}

	public void setRoundingEnabled(boolean rounding) {
		try {
			this.roundingEnabled = rounding;
		} catch (CancelException cx) {
			return;
		}
	}

	public boolean getRoundingEnabled() {
		return this.roundingEnabled;
	}

	/**
	 * Visits every entry of the copy but changes only types 1 and 4, and only while the document's
	 * rounding setting is on. Each changed entry increments the report's scaled counter.
	 */
	public void scaleDetailAmounts() {
		try {
			BudgetEntry entry = null;
			for (Enumeration en = exportCache.getEntries(); en.hasMoreElements();) {
				entry = (BudgetEntry) en.nextElement();
				if ((entry != null) && (entry.getType() == 1 || entry.getType() == 4)
						&& exportCache.getSettings().isRoundingEnabled()) {
					String detailString = entry.getFormula();
					double originalAmount = entry.getUnits();
					// Amounts of 0 and 1 leave the formula untouched. Any other amount is folded
					// in, so a formula "=A*2" with amount 3.5 becomes "=(A*2)*3.5" and the amount 1,
					// and the value is recomputed from it.
					if (originalAmount != 0.0d && originalAmount != 1.0d) {
						entry.setFormula(buildFormula(detailString, String.valueOf(originalAmount)));
						// The amount is reset to "1" because it is now part of the formula, so it
						// is not applied a second time when the value is recomputed.
						entry.setField(BudgetEntry.FIELD_AMOUNT, "1");
						exportReport.countAmountScaled();
						entry.setValue(entry.computeValue(2));
					}
				}
			}
		} catch (CancelException cx) {
			return;
		}
	}

	/**
	 * recalcAccountTotals method. After the budget totals have been recalculated, this will rectify
	 * the account level totals.
	 */
	private final void recalcAccountTotals() {
		Account anAccount = null;
		for (Enumeration en = exportCache.getAccounts(); en.hasMoreElements();) {
			anAccount = (Account) en.nextElement();
			// Only type 1 accounts are rebuilt, each from the totals of its type 1 and 4 entries;
			// an account with no such entries gets 0. Other accounts keep their calculated totals.
			if (anAccount != null && (anAccount.getType() == 1)) {
				double calculatedTotal = 0;
				ArrayList detailRows = anAccount.getEntries();
				BudgetEntry detail = null;
				for (int i = 0; i < detailRows.size(); ++i) {
					detail = (BudgetEntry) detailRows.get(i);
					if ((detail != null) && (detail.getType() == 1 || detail.getType() == 4)) {
						calculatedTotal += detail.getTotal();
					}
				}
				anAccount.setTotal(calculatedTotal);
			}
		}
	}

	/**
	 * recalcGroupTotals method. After the budget totals have been recalculated, this will rectify
	 * the totals for the groups.
	 */
	private final void recalcGroupTotals() {
		BudgetLine aLine = null;
		for (Enumeration en = java.util.Collections.enumeration(exportCache.getRows()); en.hasMoreElements();) {
			aLine = (BudgetLine) en.nextElement();
			// Only type 1 lines are summed, and only from their type 1 child accounts. In the
			// "Account" level this runs after recalcAccountTotals so it adds the rebuilt account
			// totals.
			if (aLine != null && aLine.getType() == 1) {
				double calculatedTotal = 0;
				ArrayList children = aLine.getAccounts();
				Account anAccount = null;
				for (int i = 0; i < children.size(); ++i) {
					anAccount = (Account) children.get(i);
					if (anAccount != null && (anAccount.getType() == 1)) {
						calculatedTotal += anAccount.getTotal();
					}
				}
				aLine.setTotal(calculatedTotal);
			}
		}
	}

	private final void clearSubtotals() {
		ArrayList lines = exportCache.getRows();
		BudgetLine aLine = null;
		for (int i = 0; i < lines.size(); ++i) {
			aLine = (BudgetLine) lines.get(i);
			// Only lines of type 101 or 2 are zeroed; every other line keeps its calculated total.
			if ((aLine != null) && (aLine.getType() == 101 || aLine.getType() == 2)) {
				aLine.setTotal(0.0d);
			}
		}
	}

	/**
	 * clearGroupChildren method. The group in the budget model contains a list of account items that
	 * are children of the group; this list is cleared for groups of other types than 1.
	 */
	private final void clearGroupChildren() {
		BudgetLine aLine = null;
		for (Enumeration en = java.util.Collections.enumeration(exportCache.getRows()); en.hasMoreElements();) {
			aLine = (BudgetLine) en.nextElement();
			// Lines of type 1 keep their child list, because recalcGroupTotals later sums those
			// children.
			if (aLine != null && aLine.getType() != 1) {
				if ((aLine.getAccounts() != null) && (aLine.getAccounts().size() > 0)) {
					aLine.getAccounts().clear();
				}
			}
		}
	}

	private final void showSaveAsDialog() {
		try {
			// get the most recent state of this explorer
			WindowState state = WindowState.getInstance();

			// The chooser's approveSelection is overridden so that the validation runs before the
			// dialog closes. A rejected file leaves the chooser open for another choice.
			BudgetFileChooser fChooser = new BudgetFileChooser() {
				public void approveSelection() {
					String saveFile = getChosenFile().getAbsolutePath();
					int approved;

					try {
						// Names the .mmb filter does not accept are refused here, before any
						// overwrite or open-window checks.
						if (!getFileFilter().accept(new File(saveFile))) {
							JOptionPane.showMessageDialog(app.getMainFrame(), "This file has an invalid extension.",
									"Warning", JOptionPane.PLAIN_MESSAGE);
							return;
						}

						approved = validateSaveFile(saveFile);

						// Only code 1 closes the chooser and saves; -1 and -2 keep it open and are
						// logged only in debug mode.
						if (approved == 1) {
							// close the jfilechooser dialog
							super.approveSelection();

							// The saver gets exportCache while it is still set; the export
							// listener releases the cache only after showSaveDialog returns.
							new ClassicMmbSaver(saveFile, exportCache);
						} else {
							if (EPBudgeting.DEBUG)
								System.out.println("file not approved = " + saveFile);
						}
					} catch (Exception e) {
						e.printStackTrace(System.out);
					}
				}
			};
			// Turning off the all-files filter leaves the .mmb filter as the only choice. The
			// start folder is the last directory used, or the default when none is stored.
			fChooser.setAcceptAllFileFilterUsed(false);
			fChooser.setCurrentDirectory(new File(
					(state.getLastDirectory() != null ? state.getLastDirectory() : DefaultPaths.DEFAULT_DIRECTORY)));
			fChooser.addFilter(".mmb", "Classic MMB Files");
			fChooser.showSaveDialog(app.getMainFrame());
			fChooser = null;
		} catch (CancelException cex) {
			return;
		}
	}

	private final void addExportWarnings() throws CalcException, Exception {
		try {
			// Runs first, while the currency map still holds every currency, so that each one gets
			// a matching global before normalizeCurrencies trims the map. prepareDetailData later
			// looks these globals up by currency key.
			syncCurrencyTable();
			exportReport
					.getNotices()
					.add("\n\n*** Applied fringe calculations in Movie Magic will not use foreign currency conversions for fringe cutoff calculations. Please make any necessary adjustments in your Movie Magic budget.");

			exportReport
					.getNotices()
					.add("\n\n*** Classic MMB groups don't allow you to include fringe amounts in the group totals. If your budget has groups that include fringe amounts in their totals, the budget totals calculated by MMB will be different from the totals calculated by EPB.");
			exportReport
					.getNotices()
					.add("\n\n*** Please note: In Classic Movie Magic Budgeting (Classic MMB), if the “Amount” column in detail level has a decimal place and the detail unit is different than the applied flat fringe unit, the result will be an “Nan” error. Since in MM Budgeting, the result of each formula or data in the detail columns is of type “double” (a number with decimal place), a detail line with a detail unit that is different from the applied fringe unit might result to “Nan” error when exported to Classic MMB. Therefore, corrections for affected detail lines that resulted to this case must be applied in Classic MMB application.");

			truncateChargeTitles();

			convertMagicKeys();

			prepareDetailData();

			exportReport
					.getNotices()
					.add("\n\n*** MM Budgeting maintains actual values for export into the EP Global Vista Accounting program. Due to the way Classic Movie Magic Budgeting maintains its estimates, there may be discrepancies in your totals.");
			// Runs last because it shortens and renames currency keys. If it ran before
			// prepareDetailData, lookups by the original key in the categories map would fail.
			normalizeCurrencies();
		} catch (CalcException cx) {
			throw cx;
		} catch (Exception ex) {
			throw ex;
		}
	}

	private final void normalizeCurrencies() {
		HashMap currencySubset = new HashMap();

		CurrencyItem conversionCurrency = exportCache.getSettings().getEndMeasure();
		CurrencyItem baseCurrency = exportCache.getSettings().getStartMeasure();

		// Both currencies come from copyBudgetToCache. If either is missing, the error is logged
		// and thrown, which ends the export in export's general catch.
		if (conversionCurrency == null) {
			ErrorLogger.logError(null, "ExportToMMB", "401",
					"Classic MMB data generation failed, Conversion Currency is missing");
			throw new NullPointerException("Missing Data");
		}

		if (baseCurrency == null) {
			ErrorLogger.logError(null, "ExportToMMB", "401",
					"Classic MMB data generation failed, Base Currency is Missing");
			throw new NullPointerException("Missing Data");
		}

		// reduce the key to a single uppercase character for MMB
		baseCurrency.setKey(String.valueOf(baseCurrency.getKey().toCharArray()[0]).toUpperCase());
		conversionCurrency.setKey(String.valueOf(conversionCurrency.getKey().toCharArray()[0]).toUpperCase());

		// Two different currencies that reduce to the same letter, such as "Dollar" and "dinar",
		// which both give "D", are renamed to "B" and "C" to stay distinct.
		if ((conversionCurrency != baseCurrency) && conversionCurrency.getKey().equals(baseCurrency.getKey())) {
			baseCurrency.setKey("B");
			conversionCurrency.setKey("C");
		}

		// When one item is both base and conversion, the new map has a single entry at index 0;
		// otherwise the base currency is index 0 and the conversion currency is index 1.
		if (conversionCurrency != baseCurrency) {
			baseCurrency.setIndex(0);
			conversionCurrency.setIndex(1);
			currencySubset.put(conversionCurrency.getKey(), conversionCurrency);
			currencySubset.put(baseCurrency.getKey(), baseCurrency);
		} else {
			baseCurrency.setIndex(0);
			currencySubset.put(baseCurrency.getKey(), baseCurrency);
		}

		// From here on, the copy's currency map holds only these one or two entries, keyed by
		// their new single-letter keys.
		exportCache.setCurrencies(currencySubset);

		StringBuffer notice = new StringBuffer();
		notice
				.append("\n\n***Only the Base and Conversion currencies will be exported to the Movie Magic Currency table. The Movie Magic Currency table will only accept a single letter for the Currency Key so your Currencies will be renamed as follows (Your EP Budgeting) file will not be affected.):\n");
		notice.append("Base Currency:\t\t" + baseCurrency.getKey() + "\t" + baseCurrency.getName() + "\n");
		notice.append("Conversion Currency:\t" + conversionCurrency.getKey() + "\t" + conversionCurrency.getName());

		notice
				.append("\n\n***Movie Magic Budgeting 5.7 does not support certain foreign characters such as Cyrillic, Hindu, Hebrew, Farsi, Kanji, Hiragana, etc.  For best results please remove these characters prior to export.  Movie Magic Budgeting 5.7 does support languages using the Roman alphabet as its base alphabet.\n");
		exportReport.getNotices().add(notice.toString());
	}

	private final void convertMagicKeys() {
		HashMap shortcuts = exportCache.getShortcuts();
		HashMap magicKeys = new HashMap();
		StringBuffer illegalKeys = new StringBuffer();
		int invalidCount = 0;
		if ((shortcuts != null) && (shortcuts.size() > 0)) {
			ShortcutItem item = null;
			// The keys are taken as an array up front so the loop can index them; the array length
			// equals shortcuts.size().
			Object[] keys = shortcuts.keySet().toArray();
			for (int i = 0; i < shortcuts.size(); ++i) {
				item = (ShortcutItem) shortcuts.get(keys[i]);
				// Keys of any length other than one are left out of the new map and listed in the
				// notice. The header is written once, on the first such key.
				if (item.getKey().length() != 1) {
					if (++invalidCount == 1) {
						illegalKeys.append("\n\n*** Classic MMB Magic Keys only accept a single character key.\n");
						illegalKeys.append("The following shortcuts are not converted to Classic MMB Magic Keys.");
					}
					illegalKeys.append("\t- " + item.getKey() + "\n");
				} else {
					magicKeys.put(item.getKey(), item);
				}
			}
			exportCache.setShortcuts(magicKeys);
		}
		// Added even when nothing was dropped, in which case the notice is an empty string.
		exportReport.getNotices().add(illegalKeys.toString());
	}

	private final void truncateChargeTitles() {
		ItemList charges = exportCache.getMethods();
		if (charges != null) {
			exportReport
					.getNotices()
					.add("\n\n*** If there are Contractual Charges in the exported budget and the Percentage is included in the Topsheet description, please note that in Classic MMB, the Contractual Charge topsheet description is not updated after a “Recalculation” is done. To update the description, double click on each contractual charge to open the Contractual Charge dialog then click ok.");

			Distributor charge = null;
			Distributor clone = null;
			int MAX_LENGTH = 100;
			String title = null;
			boolean truncated = false;
			// Titles longer than 100 characters are cut to their first 100; null titles and
			// shorter titles are kept as they are.
			for (int i = 0; i < charges.size(); ++i) {
				charge = (Distributor) charges.get(i);
				if (charge != null) {
					title = charge.getTitle();
					if (title != null && (title.length() > MAX_LENGTH)) {
						truncated = true;
						charge.setTitle(title.substring(0, MAX_LENGTH));
					}
				}
			}

			if (truncated) {
				exportReport
						.getNotices()
						.add("\n\n*** Please note: Contractual Charge Title for Classic MMB Export has a maximum of 100 characters. If it is more than 100 characters, the system will truncate the title.");
			}
		}
	}

	private final void prepareDetailData() throws CalcException {
		BudgetEntry detail = null;
		ComponentGroup calculator = AppState.getInstance().getPrimaryPanel();
		CurrencyItem defaultCurrency = exportCache.getDefaultCurrency();
		HashMap categories = exportCache.getCategories();
		// Sets how many leading detail fields are processed: 0 to 2 normally, or 0 to 3 when the
		// rounding setting is on.
		int iLimit = 3;

		if (exportCache.getSettings().isRoundingEnabled()) {
			iLimit = 4;
		}

		for (Enumeration en = exportCache.getEntries(); en.hasMoreElements();) {
			detail = (BudgetEntry) en.nextElement();

			if ((detail != null) && (detail.getType() == 1 || detail.getType() == 4)) {

				// start with detail desc
				String convertedString = null;
				if (detail.getDescription() != null) {
					// The loop body runs at most once: both paths end in break. A description
					// containing '!' is evaluated, and a non-blank result is stored without its
					// first character.
					while (true) {
						convertedString = null;
						if (detail.getDescription().indexOf('!') > -1) {
							try {
								convertedString = calculator.evaluate(detail.getDescription(), true);
								if (convertedString != null && convertedString.trim().length() > 0) {
									detail.setDescription(convertedString.substring(1));
									exportReport.countDetailConverted();
								}
							} catch (CalcException cx) {
								ErrorLogger.logError(AppState.getInstance().getMainFrame(), cx, "ExportToMMB", "123",
										"Unable to prepare data for Classic MMB conversion.");
								throw cx;
							}
							break;
						}
						break;
					}
				}

				// process the detail fields
				for (int j = 0; j < iLimit; ++j) {
					if (detail.getField(j) != null) {
						try {
							// Plain numbers are rewritten from their numeric value, and fields
							// containing '!' are evaluated in place. Any other field is left
							// unchanged.
							if (calculator.isPlainNumber(detail.getField(j))) {
								detail.setField(j, String.valueOf(detail.getFieldValue(j)));
								exportReport.countValueReplaced();
							} else if (detail.getField(j).indexOf('!') > -1) {
								convertDetailValue(calculator, detail, j);
								exportReport.countDetailConverted();
							}
						} catch (CalcException cx) {
							StringBuffer buffer = new StringBuffer();
							buffer.append("Unable to prepare data for Classic MMB conversion.\n");
							if (detail != null) {
								buffer.append("Please check detail data:\n");
								if (detail.getAccount() != null) {
									buffer.append("Account Name : " + detail.getAccount().getName());
								}
								buffer.append(" Detail Desc : " + detail.getDescription());
							}
							ErrorLogger.logError(AppState.getInstance().getMainFrame(), cx, "ExportToMMB", "123",
									buffer.toString());
							throw cx;
						}
					}
				}

				// apply the global of the detail currency to the converted formula
				CurrencyItem aCurrency = detail.getCurrency();
				// Entries with no currency use the document default. The global is looked up by
				// the upper-cased key that syncCurrencyTable used when it created it.
				aCurrency = (aCurrency == null ? defaultCurrency : aCurrency);
				GlobalItem aCategory = (GlobalItem) categories.get(aCurrency.getKey().toUpperCase());

				if (aCategory != null) {
					String rawFormula = detail.getConvertedFormula();
					String rawValue = ")*" + aCategory.getKey();
					String rawSimpleValue = "=" + aCategory.getKey();

					// Skips formulas already multiplied by the global, those containing ")*KEY". A
					// formula containing "=KEY" is only counted as skipped. Otherwise, with key
					// "E", "=A*2" becomes "=(A*2)*E" and the entry's currency is cleared.
					if (rawFormula.indexOf(rawValue) < 0) {
						if (rawFormula.indexOf(rawSimpleValue) < 0) {
							detail.setConvertedFormula(buildFormula(rawFormula, aCategory.getKey()));
							detail.setCurrency(null);
							exportReport.countFormulaReplaced();
						} else {
							exportReport.countFormulaSkipped();
						}
					}
				}

				if (exportCache.getSettings().isRoundingEnabled()) {
					setRoundingEnabled(true);
				}
			}
		}
	}

	/**
	 * Evaluates the expression in the given detail field and stores the result in that field.
	 */
	private final void convertDetailValue(ComponentGroup calculator, BudgetEntry detail, int iPos) throws CalcException {
		String theExpression = detail.getField(iPos);
		try {
			// Errors are logged here and rethrown; prepareDetailData's catch logs them again with
			// account and description.
			detail.setField(iPos, calculator.evaluate(theExpression, true));
		} catch (CalcException cx) {
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), cx, "ExportToMMB", "123",
					"Unable to prepare data for MMB conversion.");
			throw cx;
		}
	}

	/**
	 * Multiplies a formula by a value. A leading "=" is removed first, so ("= A*2", "3.5") gives
	 * "=(A*2)*3.5". A base of "1" or null gives just the value, so ("=1", "E") gives "=E".
	 */
	private final String buildFormula(String sValue, String aValue) {
		try {
			String value = null;
			if (sValue != null) {
				if (sValue.startsWith("=")) {
					sValue = sValue.substring(1).trim();
				}
				if (!sValue.equals("1")) {
					value = "=" + "(" + sValue + ")";
					value += "*";
					value += aValue;
				} else {
					value = "=" + aValue;
				}
			} else {
				value = "=" + aValue;
			}
			return value;
		} catch (CancelException cx) {
			return null;
		}
	}

	private final void syncCurrencyTable() {
		HashMap currencySubset = exportCache.getCurrencies();
		HashMap categories = exportCache.getCategories();
		int catMax = categories.size();
		CurrencyItem item = null;
		Object[] keys = currencySubset.keySet().toArray();
		String key = null;
		for (int i = 0; i < currencySubset.size(); ++i) {
			item = (CurrencyItem) currencySubset.get(keys[i]);
			if (item != null) {
				// Globals are stored under the upper-cased key, while the new global keeps the
				// currency's key as written; "usd" is stored as "USD" with key "usd".
				key = item.getKey().toUpperCase();
				if (categories.get(key) == null) {
					Category c = new Category();
					c.setKey(item.getKey());
					c.setDescription(item.getName());
					c.setFormula("=" + item.getRateFormula());
					// New globals are numbered after the existing ones: with 5 globals present,
					// the first added gets index 5 and the next 6.
					c.setIndex(catMax++);
					GlobalSettings aSetting = new GlobalSettings();
					c.setId(aSetting.getSequence().nextValue() + "");
					if (EPBudgeting.DEBUG) {
						System.out.println("***" + c.getIndex() + " = " + c.getKey());
					}
					categories.put(key, c);
				} else {
					// An existing global with the same key is kept as it is; the currency is only
					// counted and listed as a duplicate.
					exportReport.countDuplicateKey();
					exportReport.getDuplicateKeys().add(item.getKey());
				}
			}
		}
	}

	private final void releaseCache() {
		// The null check makes a second call do nothing, which matters because both button
		// listeners and export's finally block call this.
		if (exportCache != null) {
			// clear the document and release its resources
			exportCache.clearData();
			exportCache.close();
			exportCache = null;
		}
	}

	private final void copyBudgetToCache() throws Exception {
		try {
			// create a fresh budget cache.
			sourceBudget = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
			exportCache = new BudgetDocument(false);
			exportCache.setCacheName("ExportBudgetCache");
			// If no document is active, the copy stays a bare new document and the steps below are
			// skipped.
			if (sourceBudget != null) {
				exportCache.setFringes(sourceBudget.copyFringes(sourceBudget.getFringes()));
				exportCache.setCurrencies(sourceBudget.copyCurrencies(sourceBudget.getCurrencies()));
				exportCache.setSections(sourceBudget.copyGroupItems(sourceBudget.getSections()));
				exportCache.setGlobals(sourceBudget.copyGlobals(sourceBudget.getGlobals()));
				exportCache.setFringes(sourceBudget.copyFringeRecords(sourceBudget.getFringes()));
				ItemList fringes = exportCache.getFringes();
				// Renumbers fringe bits by list position, 0 to n-1, skipping null records but
				// still using their positions.
				for (int i = 0; i < fringes.size(); ++i) {
					FringeRecord f = (FringeRecord) fringes.get(i);
					if (f != null) {
						f.setBitNo(i);
					}
				}
				exportCache.setMethods(sourceBudget.copyCharges(sourceBudget.getMethods()));
				exportCache.setCategories(sourceBudget.copyCategories(sourceBudget.getCategories()));
				exportCache.setShortcuts(sourceBudget.copyShortcuts(sourceBudget.getShortcuts()));
				exportCache.setRateMap(sourceBudget.copyRateMap(sourceBudget.getRateMap()));
				exportCache.setLocks(sourceBudget.copyLocks(sourceBudget.getLocks()));
				exportCache.setPrinter((Printer) sourceBudget.getPrinterSettings().clone());

				// assign base & conversion currencies.
				exportCache.setSettings((BudgetSettings) sourceBudget.getSettings().clone());
				BudgetSettings settings = exportCache.getSettings();
				Object[] currencies = exportCache.getCurrencies().values().toArray();
				CurrencyItem aCurrency = null;
				// Picks the base and conversion currencies from their flags; if several carry the
				// same flag, the last one in map order is used.
				for (int i = 0; i < currencies.length; ++i) {
					aCurrency = (CurrencyItem) currencies[i];
					if (aCurrency.isBaseCurrency()) {
						settings.setStartMeasure(aCurrency);
					}
					if (aCurrency.isConversionCurrency()) {
						settings.setEndMeasure(aCurrency);
					}
				}

				// Display mode 1 is switched to mode 0 in the copy; other modes are kept.
				if (settings.getDisplayMode() == 1) {
					settings.setDisplayMode(0);
				}

				// copy the metadata
				exportCache.setMetadata((DocumentMetadata) sourceBudget.getMetadata().clone());
				// The bit sets are cloned, so changes made to the copy do not reach the source
				// document.
				exportCache.setMask((BitSet) sourceBudget.getMask().clone());
				exportCache.setHiddenBits((BitSet) sourceBudget.getHiddenBits().clone());
				exportCache.setFlags((BitSet) sourceBudget.getFlags().clone());

				// copy all the budget lines.
				exportCache.setRanges(sourceBudget.getRanges(sourceBudget.getRangeKey()));
				// The index is rebuilt after the ranges are set, and clearGroupChildren then works
				// on the rows that result.
				exportCache.rebuildIndex();
				clearGroupChildren();
				exportCache.getMetadata().setAuthor(sourceBudget.getAuthor());
				exportCache.getMetadata().setModifiedDate(new Date());
			}
		} catch (BudgetException bux) {
			JOptionPane.showMessageDialog(app.getMainFrame(), bux.getMessage(), "Classic MMB Global Export Error", JOptionPane.ERROR_MESSAGE);
			throw bux;
		} catch (Exception ex) {
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), ex, "ExportToMBt", "123",
					"Unable to prepare data for Classic MMB conversion.");
			throw ex;
		}
	}

    public String getRecalculationNotice(ExportReport report) {
        // Returns fixed dialog text, with the report's string form appended at the end.
        return "You must run a complete Recalculation after exporting to Movie Magic Budgeting (MMB) Classic to ensure accuracy.\n\n"
                + "Differences between Movie Magic Budgeting 7 and MMB Classic.\n\n"
                + "Rounding:\nMovie Magic Budgeting 7 rounds "
                + "at the Accounts level, while MMB Classic rounds at the Topsheet level. Expect rounding differences of plus (+) or minus (-) the total number of accounts in your budget.\n\n"
                + "Currencies:\nAll currencies in Movie Magic Budgeting 7 will be set up as a global in MMB Classic and will be applied to the “X” column. To view the “X” column by its numerical equivalent, change the Globals display to “Value” in the MMB Classic Globals Setup table.\n\n"
                + "Groups:\nIf you’ve chosen to include fringes in your Movie Magic Budgeting 7 groups, those group calculations will be different in MMB Classic because the ability to fringe groups is unavailable in MMB Classic.\n\n"
                + "Sets and Locations:\nIf the location or set columns were used in Movie Magic Budgeting 7, they will not be exported to MMB Classic; however, budget totals will be unaffected.\n\n"
                + "Printing:\nDue to design differences, the page count in MMB Classic will be lower than in Movie Magic Budgeting 7. To locate budgeted accounts, refer to the “Page” column in the Topsheet of both applications.\n\n"
                + "Contractual Charges Display:\n"
                + "The following steps will render a correct display of your Movie Magic Budgeting 7 contractual charges in MMB Classic:\n"
                + "   •  In MMB Classic, do a complete recalculation\n"
                + "   •  Double-click on the “Contractual Charge” line in the Topsheet\n"
                + "   •  Click on OK\n" + "   •  Notice the display matches Movie Magic Budgeting 7\n\n"
                + "Applied Credits:\nIf you used Applied Credits to calculate a net total for this budget, the Applied Credits and net total will not be exported to MMB Classic or EP Budgeting 6.7 because data positioned below the Grand Total are not permitted in these products. For the recipients of this export to retain the benefits and functionality of the Applied Credits feature, please suggest they take advantage of our upgrade discount for Movie Magic Budgeting 7 and direct them to this upgrade link:  https://store.vendor.example/webstore/\n\n"
                + "Foreign Character Support:\n"
                + "MMB Classic does not support certain foreign characters, such as Cyrillic, Hindu, Hebrew, Farsi, Kanji, Hiragana, and any languages using the Roman alphabet as its base alphabet. For best results, please delete these foreign characters prior to exporting." + report;
    }
}
