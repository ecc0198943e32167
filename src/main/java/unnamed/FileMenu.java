/*
 * Builds the application's File menu and carries out its actions: creating, opening, saving,
 * closing, importing, exporting and printing budgets. Opening a file runs through openBudgetFile,
 * which starts a SwingWorker that calls loadBudget on the event thread and then applies the
 * post-open status checks; creating a budget goes through openOrCreateBudget, which reuses
 * loadBudget for any target other than "None". Saving goes either straight to saveFile or through
 * saveBudgetToFile, the Save As dialog, and an approved Save As also ends in saveFile. Shared
 * state is read from the AppState singleton and its active controller. The item fields must exist
 * before refreshMenuState or registerMenuActions runs, which is why buildMenuItems, called from
 * the constructor, creates them all before calling registerMenuActions.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;
import com.epservices.ui.EPUI;
import com.epservices.ui.SwingWorker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;
import javax.swing.filechooser.FileFilter;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Its items are public fields so that other classes can enable them. They are filled by
 * buildMenuItems; on the Mac, exitItem and pdfItem stay null.
 */
public class FileMenu extends JMenu
{
	public JMenu exportMenu = null;	

	public JMenu importMenu = null;
	
	public JMenuItem blankBudgetItem;
	public JMenuItem budgetComparisonItem;
	public JMenuItem budgetInfoItem;
	public JMenuItem classicDetailsReportItem;
	public JMenuItem classicMmbFileItem;
	public JMenuItem closeAllBudgetsItem;
	public JMenuItem closeBudgetItem;
	public JMenuItem closeOthersItem;
	public JMenuItem closeWindowItem;
	public JMenuItem commaDelimitedItem;
	public JMenuItem createSubBudgetItem;
	public JMenuItem epBudgetingFileItem;
	public JMenuItem exitItem;
	public JMenuItem makeTemplateItem;
	public JMenuItem importBudgetItem = null;
	public JMenuItem newBudgetItem;
	public JMenuItem openFileItem;
	public JMenuItem otherExportItem;
	public JMenuItem pdfItem;
	public JMenuItem printItem;
	public JMenuItem printPreviewItem;
	public JMenuItem printSetupItem;
	public JMenu reportsMenu = null;
	public RecentFilesMenu recentFilesMenu = null;
	public JMenuItem saveAllItem;
	public JMenuItem saveAsItem;
	public JMenuItem saveItem;
	/**
	 * Set for the Save As of a converted .epb budget, so that cancelling that dialog tells the user
	 * auto save stays off; cleared once it closes.
	 */
	private boolean autoSaveUnsupported;
	public JMenuItem spareItemAa;
	public JMenuItem spareItemT;
	public JMenuItem spareItemU;
	public JMenuItem spareItemV;
	public JMenuItem spareItemW;
	public JMenuItem spareItemX;
	public JMenuItem spareItemY;
	public JMenuItem spareItemZ;
	public JMenuItem spareItemUnderscore;
	public JMenuItem tabDelimitedItem;
	public JMenuItem varianceReportItem;
	public JMenuItem vistaNativeXmlItem;
	public JMenuItem xmlDetailedItem;
		
		
	/**
	 * Used by the export methods, which read a schema URL from it and write the default back when
	 * the stored value is null or blank.
	 */
	public Preferences settings = Preferences.getInstance();
	/**
	 * Holds the description of the filter last used in an approved Open dialog. The next Open
	 * dialog preselects the filter whose description matches it, ignoring case. It is null until
	 * the first approved Open.
	 */
	public String lastFilterDescription;
	
	
	/**
	 * Sets the label and the F mnemonic, then builds every item before the listener is added. When
	 * the menu closes without a choice, focus goes back to the active controller.
	 */
	public FileMenu() 
	{
		super("File");
		setMnemonic(KeyEvent.VK_F);		
		
		buildMenuItems();
	
		addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e)
			{
				if(EPBudgeting.DEBUG) System.out.println("Selected " + System.currentTimeMillis());
			}
			public void menuDeselected(MenuEvent e)
			{

			}
			public void menuCanceled(MenuEvent e)
			{
				try
				{		
					// A GuardException here is swallowed and focus is left where it is.
					AppState.getInstance().getActiveController().restoreFocus();
				}
				catch(GuardException g)
				{
					return;
				}
				
			}
		});	
	}
	
	/**
	 * Registers this menu with the active controller before any enabling. For app ids 1 and 4
	 * through 9 it enables the budget-dependent items and then refreshes the controller's own
	 * menus; any other id leaves those items as they were.
	 */
	public void refreshMenuState()
	{
		int viewId = AppState.getInstance().getActiveAppId();
		AppState.getInstance().getActiveController().registerMenu(this);
		switch(viewId)
		{
		case 1:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			budgetInfoItem.setEnabled(true);
			createSubBudgetItem.setEnabled(true);
			printSetupItem.setEnabled(true);
			printPreviewItem.setEnabled(true);
			exportMenu.setEnabled(true);
			reportsMenu.setEnabled(true);
			makeTemplateItem.setEnabled(true);
			AppState.getInstance().getActiveController().refreshMenus();
			break;
		default:
			break;
		}
		
		// The four close items share one rule: a frame must be selected on the main desktop and
		// the line count must be above zero. With no selection or zero lines, all four are
		// disabled.
		closeBudgetItem.setEnabled(AppState.getInstance()!= null && AppState.getInstance().getMainDesktop().getSelectedFrame()!= null && AppState.getInstance().getLineCount()>0);
		closeWindowItem.setEnabled(closeBudgetItem.isEnabled());
		closeOthersItem.setEnabled(closeBudgetItem.isEnabled());
		closeAllBudgetsItem.setEnabled(closeBudgetItem.isEnabled());
		
		newBudgetItem.setEnabled(true);
		openFileItem.setEnabled(true);
		budgetComparisonItem.setEnabled(true);
					
		// The import items are changed only when the preference reads true after trimming and
		// lower-casing, so " TRUE " passes. Otherwise their state is left untouched.
		if(Preferences.getInstance().getValue("DISPLAY_MTV_IMPORT_UTILITY","false").toLowerCase().trim().equals("true"))
		{
			importBudgetItem.setEnabled(!AppState.getInstance().getActiveController().isRestricted());
			importMenu.setEnabled(!AppState.getInstance().getActiveController().isRestricted());
		}
					
			// An empty recent list leaves that menu as it is, because this method only ever
			// enables it.
			if(!recentFilesMenu.isEmpty())
			{
				recentFilesMenu.setEnabled(true);
				recentFilesMenu.setRecentEnabled(true);
			}
					
			// exitItem is null on the Mac, where buildMenuItems creates none. The blank-budget
			// line below is not part of this if and runs every time.
			if(exitItem != null)	
				exitItem.setEnabled(true);
				blankBudgetItem.setEnabled(true);
	}
	
	/**
	 * Refuses a path containing the budgeting folder name together with "back ups" or "system
	 * templates", matched case-insensitively anywhere in the path. When both words appear, the
	 * back-up message wins. While the controller is restricted, any path is refused without a
	 * message.
	 */
	public boolean validateSaveLocation(File file, boolean showMessage)
	{
		boolean isValid = true;
		
		// check for mm budgeting directory and not a back up or templates directory
		if(file.getPath().toLowerCase().indexOf("MM Budgeting".toLowerCase()) >= 0 &&
		   (file.getPath().toLowerCase().indexOf("back ups") >= 0 ||	
		    file.getPath().toLowerCase().indexOf("system templates")>= 0))
		{		
			if(showMessage)
			{
				if(file.getPath().toLowerCase().indexOf("back ups") >= 0 )
					JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "Budgets cannot be saved to the back up directory.", "Validation Error", JOptionPane.PLAIN_MESSAGE);
				else
					JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "Budgets cannot be saved to the system template directory.", "Validation Error", JOptionPane.PLAIN_MESSAGE);
			}
			
			isValid = false;
		}				 
		if(Controller.isRestricted())
				isValid = false;	
		
		return isValid;
	}
	
	
	/**
	 * Writes the active screen's document to file. A file that exists but cannot be written only
	 * gets a denial message. A name containing .mbd that carries the second marker but not the
	 * first is then marked "_Last_Saved" or persisted again. The file must carry one of the two
	 * markers to enter the recent list; otherwise the thrown exception reaches the catch, which
	 * persists .mbd and .mbt names and logs code 117 for all others.
	 */
	public void saveFile(File file)
	{
		ScreenUpdater screen = AppState.getInstance().getActiveController().getScreen();
		try
		{	
			// The finally block puts the default cursor back whether the save succeeds or fails.
			EPBudgeting.setCursor(AppState.getInstance().getMainFrame(), Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			if(!file.exists() || file.canWrite())
			{		
				screen.save(file);
				
				// indexOf matches .mbd anywhere in the name, not only as the suffix.
				if(file.getName().indexOf(".mbd") != -1 && !FileMarker.hasMarker(file, "Our Budgeting Rules!") && FileMarker.hasMarker(file, "EP"))
				{							
					if(screen.getActiveDocument().isMarkable(file))
						screen.getActiveDocument().markFile(file, "_Last_Saved");
					else
						AppState.getInstance().getDataSource().persist(file, screen.getDocument(file), true);
				}
				if(FileMarker.hasMarker(file, "Our Budgeting Rules!") || FileMarker.hasMarker(file, "EP"))
				{
				recentFilesMenu.addRecent(file.getPath());
				}
				else
					throw new Exception("File is not valid, per recoverFile class");

			}
			else
				JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "Save Denied: the file has no write permission.");
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
			// lastIndexOf != -1 also matches these extensions anywhere in the name. The persist
			// call with true is the same fallback used above for files that cannot be marked.
			if(file.getName().lastIndexOf(".mbd") != -1||file.getName().lastIndexOf(".mbt") != -1)
			{
				AppState.getInstance().getDataSource().persist(file, screen.getDocument(file), true);
			}
			else
				ErrorLogger.logError(AppState.getInstance().getMainFrame(), "File Menu", "117", "Error saving a budget." );
		}
		finally
		{
			EPBudgeting.setCursor(AppState.getInstance().getMainFrame(), Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}

	
	/**
	 * Decides whether the Save As chooser may accept proposedPath. A path whose parent folder does
	 * not exist shows the invalid-character warning and is refused. Otherwise the rules of
	 * validateSaveLocation apply, reached through the active controller's file menu and with
	 * messages shown, followed by the open-file and overwrite checks below.
	 */
	private final boolean validateSaveAsTarget(String proposedPath, JFileChooser chooser)
	{

		boolean approved = false;
		File file = new File(proposedPath);
		
		if(!file.getParentFile().exists())
		{
			String parentPath = file.getParentFile().getName();
			if(EPBudgeting.DEBUG) System.out.println("parentPath = " + parentPath + ", fileName=" + file.getName() + ", fullpath=" + file.getPath() );
			JOptionPane.showMessageDialog(AppState.getInstance().getActiveController().getParentFrame(), "A filename can not have \\, /, :, *, ?, \", <, >, and | character.", "Warning",
						JOptionPane.PLAIN_MESSAGE);
		}
		else
		{
			approved = true;
		}
		
		
		// check the save location, then refuse to overwrite open or unconfirmed files
		if(approved)
		{	if(AppState.getInstance().getActiveController().getFileMenu().validateSaveLocation(file, true))
			{
				// An existing file is refused when an open budget's path equals its path.
				// Otherwise overwrite must be confirmed, and only an explicit No refuses, so
				// closing the dialog approves.
				if(file.exists())
				{
					// Paths are compared as exact strings, and only against the documents of
					// BudgetWindow frames.
					JInternalFrame[] frames = AppState.getInstance().getActiveController().getDesktop().getAllFrames();
					if(frames != null && frames.length > 0)
					for(int i = 0; i < frames.length; i++)
					{
						if(frames[i] instanceof BudgetWindow && file.getPath().equals(((BudgetWindow) frames[i]).getDocument().getPath()))
						{
							JOptionPane.showConfirmDialog(chooser, file.getName() + " is currently open, unable to overwrite.", 
							"Save As Warning", JOptionPane.DEFAULT_OPTION);
							approved = false;
						}
					}

					if(approved)
					{
							
						// The YES default is replaced at once by the dialog's answer.
						int decision = JOptionPane.YES_OPTION;
						decision = JOptionPane.showConfirmDialog(chooser, "This file already exists, do you want to overwrite it?", 
							        "Save As warning", 
							        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							           
						if(decision == JOptionPane.NO_OPTION) 
							approved = false;
					}
					
				}
			}
			else
			{
				approved = false;
			}
			
		}
		
		return approved;
	}

	/**
	 * Zips the active document's parts into the recovery folder, one serialized entry per part.
	 * The file name is file's name with the last occurrence of the budget extension, and
	 * everything after it, removed, then .epr added. A name without that extension keeps its full
	 * name, so "notes" gives "notes.epr". Any failure disables the Save item of the active
	 * controller's file menu and logs code 118.
	 */
	public void createRecoveryFile(File file)
	{
		ZipOutputStream zipout = null;
		try
		{	
			String budName = file.getName();
			int extensionAt = budName.lastIndexOf(AppState.getInstance().getActiveController().getBudgetExtension());
			String recoverName =  budName.substring(0, extensionAt < 0 ? budName.length() : extensionAt);
			
			// The file argument supplies only the name; the data comes from the active screen's
			// document.
			File recover = new File(Folders.recoveryDir +'/'+ recoverName + ".epr");
			BufferedOutputStream fileOut = new BufferedOutputStream(new FileOutputStream(recover));
			zipout = new ZipOutputStream(fileOut);
			
			if(recover != null)
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream objectOut = new ObjectOutputStream(bytes);
				BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
				
				// The sixteen parts are written in this fixed order, each under its short entry
				// name.
				writeRecoveryEntry(bytes, objectOut, zipout, doc.getSubLineItems(),"sli");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getLineItems(),"lli");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getCurrencies(),"cli");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getUnitLineItems(),"uli");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getGroupLineItems(),"gli");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getGroupLists(),"glli");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getCurrencyTable(),"bp");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getSubCostItems(),"scli");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getCostItems(),"cpli");	
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getId(),"tli");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getFieldLists(),"fl");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getUnitFields(),"uf");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getUnitGroups(),"ug");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getUnitChildren(),"uc");
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getFileInfo(),"bs");	
				writeRecoveryEntry(bytes,objectOut,zipout, doc.getPrinterSettings(),"ps");	
			
				// This close finishes the zip. The second close in finally covers the paths where
				// an exception skipped this line, and closing an already closed ZipOutputStream
				// does nothing.
				zipout.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
			AppState.getInstance().getActiveController().getFileMenu().getSaveItem().setEnabled(false);
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "File Menu", "118", "Fatal error, failed to create a recovery file." );
		}
		finally
		{
			try
			{
				// An IOException from the final close is dropped, so it reaches neither the user
				// nor the error log.
				if(zipout != null)
					zipout.close();
			}
			catch(IOException e)
			{
			}
		}
	}

	/**
	 * Serializes source into the emptied buffer through a fresh object stream, so that each zip
	 * entry, named entryName, reads back alone. The entry size is set before the entry is opened.
	 */
	private final void writeRecoveryEntry(ByteArrayOutputStream bytes, ObjectOutputStream objectOut,ZipOutputStream zipout,Object source,String entryName) throws IOException
	{
		try
		{
			byte[] buffer;
			// reset empties the shared buffer, so buffer below holds only this source's bytes and
			// none from earlier entries.
			bytes.reset();
			// The stream passed in is not written to. A fresh one is made after the reset, so each
			// entry begins with its own stream header.
			objectOut = new ObjectOutputStream(bytes);
			objectOut.writeObject(source);
			// flush moves the stream's buffered bytes into the array before toByteArray copies
			// them.
			objectOut.flush();
			buffer = bytes.toByteArray();
			ZipEntry entry = new ZipEntry(entryName);
			// The declared size is exactly the serialized length taken from the buffer.
			entry.setSize(buffer.length);
			zipout.putNextEntry(entry);				
			zipout.write(buffer);
			zipout.closeEntry();
		}
		catch(GuardException g)
		{
			// A GuardException skips this entry, and the caller goes on to the next one.
			return;
		}
	}
	

	/**
	 * Opens file in a new budget window unless it is already open. For an open file, checkFileOnly
	 * true only warns, while false de-iconifies and selects that frame; in both cases nothing is
	 * loaded. Otherwise the path is recorded as recent, the open-related items are disabled, the
	 * wait cursor is set, and a SwingWorker loads the budget and runs the post-open checks. A
	 * missing file only gets a message.
	 */
	public void openBudgetFile(final File file, boolean checkFileOnly)
	{
		   if (file.exists())
		   {
			// look for an already open frame of this file
			JInternalFrame[] frames = AppState.getInstance().getActiveController().getDesktop().getAllFrames();
			
			if(frames != null)
			if(frames.length >= 0)
			{
				for(int i = 0; i < frames.length; i++)
				{
					if (frames[i] instanceof BudgetWindow)
					{
						if (((BudgetWindow) frames[i]).getDocument().getPath().equals(file.getPath()))
						{
							if (checkFileOnly)
								JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), file.getName() + " already opened.",  "Warning", JOptionPane.PLAIN_MESSAGE);
							else
							{
								try
								{
									// A vetoed de-iconify or selection is logged as code 101, and
									// the method still returns.
									if(frames[i].isIcon())
										frames[i].setIcon(false);
									frames[i].setSelected(true);
								}
								catch(PropertyVetoException p)
								{
									ErrorLogger.logError(AppState.getInstance().getMainFrame(), p, "File Menu", "101", "Error selecting a frame.");
								}
							}	

							return;
						}
					}
				}
			}

			  if (!file.getName().toLowerCase().equals("None"))
			  {					 		  
			  	// save it in recent files menu
				recentFilesMenu.addRecent(file.getPath());	
				
				// These five items stay disabled until finished() re-enables them in its finally
				// block, so they cannot start another open while this one runs.
				recentFilesMenu.setEnabled(false);
				recentFilesMenu.setRecentEnabled(false);
				newBudgetItem.setEnabled(false);
				openFileItem.setEnabled(false);
				createSubBudgetItem.setEnabled(false);
				EPBudgeting.setCursor(AppState.getInstance().getMainFrame(), Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				
				new SwingWorker() {
				     public BudgetWindow frame = null;
				      // construct runs on the worker thread and waits while the budget and its
				      // windows are made on the event thread. A GuardException leaves frame null,
				      // which finished() treats as nothing opened.
				      public Object construct() throws InterruptedException, InvocationTargetException
				      {
				        try
				        {
				      	    // cursor already set, load budget
				      		javax.swing.SwingUtilities.invokeAndWait(() -> frame = loadBudget(file));
							return null;
				        }
						catch (GuardException e)
				        {
				           return null;
						}
				      }
		
				     // Runs after construct. An InterruptedException or InvocationTargetException
				     // from get() is logged as code 111 or 112, and the items and cursor are
				     // restored in finally before any post-open work.
				     public void finished()
				      {
				        try
				        {
				           get();
				           if(frame != null)
							   AppState.getInstance().getActiveController().activate(frame);
				        }
				        catch (InterruptedException e)
				        {
				         ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "File Menu", "111", "Process Interrupted");
						}
						catch(InvocationTargetException e)
						{
							ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "File Menu", "112", "Unable to continue processing");
						}
						finally
						{
								recentFilesMenu.setEnabled(true);
								recentFilesMenu.setRecentEnabled(true);
								newBudgetItem.setEnabled(true);
								openFileItem.setEnabled(true);
								createSubBudgetItem.setEnabled(true);
							EPBudgeting.setCursor(AppState.getInstance().getMainFrame(), Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						}
						
						// A null frame, meaning nothing was opened or loading failed, skips all
						// post-open work.
						if(frame != null)
						{
							frame.getDocument().refreshOnOpen();
							frame.getDocument().getSheet().selectRow(frame.getDocument().getId());
							frame.getDocument().getSheet().refresh();
							// An unnamed budget opens the info dialog through the toolbar button,
							// and the document is then set unmodified.
							if(!frame.getDocument().getFileInfo().isNamed())
							{
								AppState.getInstance().getActiveController().getToolbar().infoButton.doClick();
								frame.getDocument().setModified(false);
							}
							
							// A budget read from its back-up copy leaves that copy as it is.
							if(file.getName().endsWith(".mbd") && !frame.getDocument().isTemporary())
								frame.getDocument().markFile(file, "_Last_Opened");
							OutputWriter.getInstance().flush();
							// budget check
							if(!FormatCheck.isValid(file))
							{
								
								// Reached only when the format check fails. When not restricted,
								// status -2 becomes -6 and any other status becomes -4; when
								// restricted, the status becomes -5. The title is then refreshed.
								if(!Controller.isRestricted())
								{
									if(frame.getDocument().getStatus() == -2)
									{
										frame.getDocument().setStatus(-6);
									}
									else
										frame.getDocument().setStatus(-4);
								}
								else
								{
									frame.getDocument().setStatus(-5);
								}
								
								AppState.getInstance().getActiveController().updateTitle();
							}
							// Restriction is recomputed from the final status: -3 or -5 restricts,
							// and anything else lifts it. For example, a -4 set just above lifts
							// it.
							if(frame.getDocument().getStatus() == -3 || frame.getDocument().getStatus() == -5)
							{
								Controller.setRestricted(true);								
							}
							else
								Controller.setRestricted(false);	
							AppState.getInstance().getActiveController().refreshMenus();
						}
					}
				}.start();		      
														
			  }
			  else
			  {
				  JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "I'm sorry, you can't open " + file.getName());
			  }
			  
		}
		else
			JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), file.getName()  + " does not exist.", "Warning", JOptionPane.PLAIN_MESSAGE);
	}
			
	/**
	 * Passes target and doc to the data source's persist with false, then reports whether the data
	 * source counts as loaded. A GuardException counts as failure. loadBudget keeps the window
	 * only when this returns true.
	 */
	private final boolean tryRecoverFromBackup(File target, BudgetDocument doc)
	{
		try
		{	
			AppState.getInstance().getDataSource().persist(target, doc, false);

			return AppState.getInstance().getDataSource().isLoaded();
		}
		catch(GuardException g)
		{
			return false;
		}
	}
	
	/**
	 * Builds a document and window for file, registers them and makes the window active before
	 * loading, so the screen's load fills this document. Returns the window, or null when loading
	 * failed or the document asked to close. On null, the previously active frame is made current
	 * again together with its desktop, view, panel and name.
	 */
	private final BudgetWindow loadBudget( File file)
	{
		BudgetWindow currentFrame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		BudgetWindow budgetWindow = null;
		BudgetLevelFrame frame = null;
		String prevFilename  = null;
		BudgetDocument doc = new BudgetDocument();
		
		String budgetName = file.getName();
		
		AppState.getInstance().setCurrentFile(budgetName);
		
		if(AppState.getInstance().getActiveController().getScreen().getActiveDocument() != null)
		{
			// The previous path is kept so that a failed load can restore it as the screen's
			// previous name.
			prevFilename  = AppState.getInstance().getActiveController().getScreen().getActiveDocument().getPath();
		}
		
	    doc.setName(budgetName);
	    doc.setPath(file.getPath());

	    AppState.getInstance().getActiveController().getScreen().register(file.getPath(), doc);
		
	    budgetWindow = new BudgetWindow(file.getPath(),doc);	    	  
		AppState.getInstance().getActiveController().getScreen().setActiveFrame(budgetWindow);
	    
	   try
	   {
			// block until the parser factory is ready
			while(EPBudgeting.parserFactory == null)
			{
			    System.out.print("Waiting for Encryption to load");
			}
			
			// Reached only once EPBudgeting.parserFactory is non-null; until then the loop above
			// spins and prints on every pass.
			AppState.getInstance().getActiveController().getScreen().load(file);
			
			// Load state 2 is turned into an IOException so it takes the IOException path below:
			// its message is logged as code 120 and the .mbd recovery attempt follows.
			if(doc.getLoadState() == 2)
			{
				throw new IOException("Loadin is not complete");
			}
			// State 1 closes the new window and records Mode.CLOSED. The window stays null, so the
			// fallback below restores the previous frame.
			if(doc.getLoadState() == 1)
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
				AppState.getInstance().pushHistory(Mode.CLOSED);
			}
			else if(doc.getCurrencyTable().hasMultiple())
			{
				budgetWindow.getPanel().setLevel(1);
			}
	   }
		catch(ParserConfigurationException p)
		{
			// Every catch below except InterruptedException follows one pattern. It logs the
			// error, then, for a name ending in .mbd, tries tryRecoverFromBackup and keeps the
			// window only if that succeeds; any other name always loses the window. Only the
			// logged code and message differ between them.
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), p, "File Menu", "103", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(SAXException p)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), p, "File Menu", "103", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(IOException p)
		{
			// The exception's own message is logged when it has one, such as the load-state text
			// thrown above; otherwise the generic text is used.
			String msg = "";
			
			if(p.getMessage() != null)
				msg = p.getMessage();
			else 
				msg = "An error was encountered while opening "  + budgetName  + ".";
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), p, "File Menu", "120", msg);
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(InvalidKeySpecException p)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), p, "File Menu", "120", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(InstantiationException p)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), p, "File Menu", "113", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(InterruptedException p)
		{
				// An interrupted load closes the window without logging and without a recovery
				// attempt.
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
		}
		catch(InvalidAlgorithmParameterException o)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), o, "File Menu", "120", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(IllegalStateException o)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), o, "File Menu", "120", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(IllegalBlockSizeException o)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), o, "File Menu", "120", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(InvalidKeyException o)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), o, "File Menu", "120", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		catch(BadPaddingException o)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), o, "File Menu", "120", "An error was encountered while opening "  + budgetName  + ".");
			if(file.getName().endsWith(".mbd"))
			{
				if(!tryRecoverFromBackup(file, doc))
				{
					budgetWindow.doDefaultCloseAction();
					budgetWindow = null;
				}
			}
			else
			{
				budgetWindow.doDefaultCloseAction();
				budgetWindow = null;
			}
		}
		
		
		// A surviving window gets its level frame. The frame is created, initialized, given the
		// document id, made read-only when all windows are shown, and added; the screens are
		// refreshed before the document is marked saved.
		if(budgetWindow != null)
		{
			frame = AppState.getInstance().getActiveController().getFrameFactory().create(null);
			frame.initialize();
			frame.setId(doc.getId());

			if(WindowState.getInstance().isShowingAll())
			{
				frame.setReadOnly();
			}
			budgetWindow.getBudgetArea().add(frame);
			ScreenUpdater.refreshAll(false, true);
			doc.markSaved();
			
		}
		else 
		{
			// Restores the frame that was active before this load, along with its budget area,
			// view, panel and the previous document path.
			if(currentFrame != null)
			{
				AppState.getInstance().setSecondaryDesktop(currentFrame.getBudgetArea());
				AppState.getInstance().setCurrentView(currentFrame.getView());
				AppState.getInstance().setPrimaryPanel(currentFrame.getPanel());
				AppState.getInstance().getActiveController().getScreen().setPreviousName(prevFilename);
				AppState.getInstance().getActiveController().getScreen().setActiveFrame(currentFrame);
			}
		}
			
		// offer to convert a budget of an older version, once it is open
		String filename = budgetWindow == null ? "" : doc.getName();
		// filename is empty when loading failed, so the conversion offer follows only a successful
		// open of a name ending in .epb.
		if(filename.endsWith(".epb"))
		{
			String msg = "This file was created in an older version of Budgeting.\n" +
						"To enable features like auto save, the file needs to be\n" +
						"saved as a Movie Magic Budgeting 7 file. The original file\n" +
						"will remain intact. Would you like to convert the file?";
			if(JOptionPane.showConfirmDialog(AppState.getInstance().getMainFrame(), msg, "title", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
		
				BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
				// The pattern replaces only a trailing .epb, so "old.epb" becomes "old.mbd". The
				// result is a bare name that seeds the Save As dialog.
				String targetFilePath  = filename.replaceAll("\\.epb$", ".mbd");
				showCompatibilityNotice(CompatibilityNotice.UPGRADE_MESSAGE);
				autoSaveUnsupported = true;
				saveBudgetToFile(frmActive, targetFilePath);				
				autoSaveUnsupported = false;
				
			}
			else
			{
				JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "Auto save features will not be supported for this budget.", "title", JOptionPane.INFORMATION_MESSAGE);
				
			}
		}
	
	return budgetWindow;
	}
	

    /**
     * Creates a blank budget when targetFile is named "None"; otherwise it loads and recalculates targetFile and
     * gives it a new generated name. Returns the frame, or null when loading failed.
     */
    public BudgetWindow openOrCreateBudget(File targetFile,boolean checkFileOnly, boolean subBudget, String excerptName)
	{
	
		String budgetName;
		// Placeholder folder for budgets that have not been saved yet. A document whose path
		// contains it is flagged as a template and given the new-budget icon below.
		String path = "x:/nowhere path/";
		String generatedName = null;
		BudgetWindow frm = null;
		BudgetDocument doc = null;
		BudgetLevelFrame frame = null;
		
		// checkFileOnly takes precedence over subBudget. Each branch draws the next screen index:
		// with index 3 and no flags the name is "Budget3" plus the budget extension, and with
		// subBudget and excerpt "Act" it is "Sub Budget 3 - Act" plus that extension.
		if(checkFileOnly)
	    {
		   generatedName  = "Template" + AppState.getInstance().getActiveController().getScreen().nextIndex() + AppState.getInstance().getActiveController().getTemplateExtension();
	    }
		else if(subBudget)
		{
			generatedName  = "Sub Budget " + AppState.getInstance().getActiveController().getScreen().nextIndex() + " - " + excerptName + AppState.getInstance().getActiveController().getBudgetExtension();
		}
	    else
	    {
	    	generatedName  = "Budget" + AppState.getInstance().getActiveController().getScreen().nextIndex() + AppState.getInstance().getActiveController().getBudgetExtension();   
	    }
		
		budgetName = generatedName;

		 // Only a target named exactly "None" builds a blank budget in memory; any other target is
		 // loaded from disk through loadBudget.
		 if (targetFile.getName().equals("None"))
	     {

			AppState.getInstance().setCurrentFile(budgetName);
			
			frm = new BudgetWindow(budgetName);
			
		     doc = frm.getDocument();
			
		     doc.setName(budgetName);
		     path = path  + generatedName;
		     doc.setPath(path);
		     
			 AppState.getInstance().getActiveController().getScreen().register(path, doc);
			 
			 AppState.getInstance().getActiveController().getScreen().setActiveFrame(frm);
			 
			 // The blank budget starts with a single currency, marked default and active and
			 // entered in both the currency table and the currency map.
			 CurrencyItem newCur = new CurrencyItem("US", "United States", "$", 1.0, 0);
		     newCur.setDefault(true);
		     newCur.setActive(true);
		    			  
		     doc.getCurrencyTable().addCurrency(newCur);
		     doc.getCurrencyTable().setDefaultCurrency(newCur);
		     doc.getCurrencies().put(newCur.getKey(), newCur);

             // Initialization runs after the currency is in place and before the level frame is
             // created.
             BudgetInitializer.initialize(doc);	
										
			 frame = AppState.getInstance().getActiveController().getFrameFactory().create(null);
			 frame.initialize();
             frame.setId(doc.getId());
			 frm.getBudgetArea().add(frame);
			 
	    	// The two updateBudget calls and updateFrame fill the budget and its frame from the
	    	// caption and row 0. The frame is then initialized a second time, before the document
	    	// update and finishUpdate.
	    	ScreenUpdater.updateBudget(doc, 201, CaptionsDialog.getCaption(0, 13), 0);
	    	ScreenUpdater.updateBudget(doc, 1, null, 0);

	    	ScreenUpdater.updateFrame(frame, doc.getId(), frm.getPanel().getRow(0), false);
	    	frame.initialize();
				 
	    	ScreenUpdater.updateDocument(doc, null, doc.getCurrencyTable().getCurrencyList());			    	 
	    	ScreenUpdater.finishUpdate();	
	    	
	     }
	   else
	   {
			// loadBudget returns null on failure; doc then stays null, none of the blocks below
			// runs, and null is returned.
			frm = loadBudget(targetFile);
			if(frm != null)
				frm.getDocument().refreshOnOpen();
	   }
	     
					
	   if(frm != null)
	   {
		   doc = frm.getDocument();

			// An existing target is re-pointed at the placeholder folder plus its own name and
			// registered there. A budget built from a file therefore gets a generated name and the
			// template flag below, while the screen's active path still names the real file.
			if (targetFile.exists() )
			{
				doc.setPath(path  + targetFile.getName());
				doc.setName(budgetName);
					   
				AppState.getInstance().getActiveController().getScreen().setActivePath(targetFile.getPath());
				AppState.getInstance().getActiveController().getScreen().register(path  + targetFile.getName(), doc);
			}
			AppState.getInstance().setCurrentFile(budgetName);
			
			
			frm.attachFile(targetFile);
			frm.setTitle(budgetName);
			
			// Only targets ending in .mbd are marked "_Last_Opened".
			if(targetFile.getName().endsWith(".mbd"))
				doc.markFile(targetFile, "_Last_Opened");
			
			OutputWriter.getInstance().flush();
	    }
	   
	   if(doc != null)
	   {
			// Unlike the document path, the file info keeps the real target path and the current
			// time.
			doc.getFileInfo().setPath(targetFile.getPath());
			doc.getFileInfo().setModifiedDate(new Date(System.currentTimeMillis()));
		
         if (doc.getPath().indexOf(path) != -1)
         {
             doc.setTemplate(true);
             frm.setFrameIcon(EPBudgeting.getNewBudgetIcon());
         }
         else
         {
             frm.setFrameIcon(EPBudgeting.getBudgetIcon());
         }
         AppState.getInstance().getActiveController().activate(frm);
         AppState.getInstance().getCommandBar().refresh();
	   }
	   
		return frm;
	}
    
	/**
	 * Opens the Save As dialog seeded with the document's name. When the file info is not named,
	 * toMbdName first turns that name into an .mbd name.
	 */
	public void saveBudgetWithName(BudgetWindow frmActive, BudgetDocument doc) 
	{
		String fileName = doc.getName();
		
		if(!doc.getFileInfo().isNamed())
		{
			fileName = toMbdName(fileName);
		}
	 	saveBudgetToFile(frmActive, fileName);
	}
		   
	/**
	 * Saves doc in place when it can. A null doc gets a warning, and a doc without a path does
	 * nothing. A missing file or an unnamed doc goes to Save As. Otherwise, once
	 * validateSaveLocation passes with messages shown, the active frame's edits are committed and
	 * saveFile writes the file.
	 */
	public void saveBudget(BudgetDocument doc)
	{
			if (doc != null)
			{
				if (doc.hasPath())
				{
					File file = new File(doc.getPath());
					if (!file.exists() || !doc.getFileInfo().isNamed())
					{
						saveBudgetWithName(doc.getSheet().getWindow(), doc);
					}
					else if (validateSaveLocation(file,true))
					{
						// The active frame's pending edits are committed before the write.
						BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
						
						if(frmActive != null)
						{
							frmActive.commitEdits();
						}
						saveFile(file);
					}
				}
			}
			else
			{
				 JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "No budget to save.", 
				         "Warning", JOptionPane.WARNING_MESSAGE);			
			}
	}	
		

	/**
	 * Creates the menu items and their actions.
	 */
	public void buildMenuItems()
	{
		// Items are added in menu order. Each chooser-based action uses an AWT FileDialog on the
		// Mac and a BudgetFileChooser elsewhere.
		newBudgetItem = this.add("New Budget...");
		newBudgetItem.setIcon(IconLoader.getInstance().load("common/new16.png"));
		newBudgetItem.setMnemonic(KeyEvent.VK_N);
		
		newBudgetItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {	   

				// On the Mac, getFile returns null when the dialog is cancelled, so fullPath is
				// built before the check but used only after it.
				if(EPBudgeting.isMac())
				{	
					FileDialog fileD   = new FileDialog(AppState.getInstance().getActiveController().getParentFrame(),"New - Select a budget template", FileDialog.LOAD);
					fileD.setDirectory(Folders.templateDir);
					fileD.setFilenameFilter(AppState.getInstance().getActiveController().getTemplateFilter());
					fileD.setVisible(true);
					String fileName = fileD.getFile();
					String fileDirectory = fileD.getDirectory();
					String fullPath = fileDirectory + fileName;
					if(fileName!=null)
					{
						FileMenu.this.openOrCreateBudget(new File(fullPath),false,false, null);
						// The Mac path records the chosen template as a recent open; the other
						// path records it as a recent new.
						WindowState.getInstance().addRecentOpen(fullPath);
					}
				}
				else
			    {
					BudgetFileChooser fileChooser = new BudgetFileChooser();
					
					fileChooser.setCurrentDirectory(new File(Folders.templateDir));
					fileChooser.addFilter(null,AppState.getInstance().getActiveController().getTemplateExtension(),"MMB Templates");
					
					fileChooser.setDialogTitle("New - Select a budget template");
					fileChooser.setApproveButtonText("OK");
					fileChooser.setApproveButtonMnemonic('O');
					fileChooser.setPreviewVisible(false);
					fileChooser.setDetailsVisible(false);
					fileChooser.setListVisible(false);
					fileChooser.setHiddenVisible(false);
					fileChooser.setSingleFilter(true);
					
					int res = fileChooser.showOpenDialog(AppState.getInstance().getMainFrame());
									  
					if (res == JFileChooser.APPROVE_OPTION)
					{
					    File selectedFile = fileChooser.getChosenFile();
					    FileMenu.this.openOrCreateBudget(selectedFile,false,false,null);
					    WindowState.getInstance().addRecentNew(selectedFile.getPath());
					}
				}
	          }
	      });


		blankBudgetItem = this.add("Create Blank Budget");
		blankBudgetItem.setMnemonic(KeyEvent.VK_K);
		blankBudgetItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		blankBudgetItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {
	        	// Runs the blank branch of openOrCreateBudget, then clears the new active
	        	// document's header and footer texts and sets its date format to "{D} {T}".
	        	try
	        	{
		        	FileMenu.this.openOrCreateBudget(new File("None"),false,false,null);
			        Printer printerSettings = AppState.getInstance().getActiveController().getScreen().getActiveDocument().getPrinterSettings();
			
					printerSettings.setLeft("");
					printerSettings.setCenter("");
					printerSettings.setRight("");
			        
					printerSettings.setFooterLeft("");	
					printerSettings.setFooterCenter("");	
					printerSettings.setFooterRight("");	
					printerSettings.setDateFormat("{D} {T}");
					printerSettings.setTopLine("");
					printerSettings.setBottomLine("");  
	        	}
				catch(GuardException g)
				{
					return;
				}
				
	          }
	     });
		
		
		makeTemplateItem = this.add("Make Template");
		makeTemplateItem.setMnemonic(KeyEvent.VK_G);
		makeTemplateItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		makeTemplateItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {				
				BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
				
				// Pending edits are committed, when a frame exists, before the wizard receives the
				// frame, which may be null.
				if(frmActive != null) frmActive.commitEdits();
				
	          	new TemplateWizard().make(frmActive);
	          }
	      });
	
		openFileItem = this.add("Open File...");
		openFileItem.setIcon(IconLoader.getInstance().load("common/open16.png"));
		openFileItem.setMnemonic(KeyEvent.VK_O);
		openFileItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
			  {
				  if(EPBudgeting.isMac())
				  {	
					FileDialog fileD   = new FileDialog(AppState.getInstance().getActiveController().getParentFrame(),"Open Budgeting File", FileDialog.LOAD);
					fileD.setDirectory(WindowState.getInstance().getLastOpenDir() != null? WindowState.getInstance().getLastOpenDir() :  Folders.defaultDir);
					
					fileD.setFilenameFilter(AppState.getInstance().getActiveController().getBudgetFilter());
					fileD.setVisible(true);
					String filename = fileD.getFile();
					
					if(filename!=null)
					{
						String fileDirectory = fileD.getDirectory();
						String fullPath = fileDirectory + filename;
						FileMenu.this.openBudgetFile(new File(fullPath),false);
						WindowState.getInstance().addRecentOpen(fullPath);
					}	
					
				  }
				  else
				  {
					BudgetFileChooser fileChooser = new BudgetFileChooser();
					fileChooser.setCurrentDirectory(
							new File(WindowState.getInstance().getLastOpenDir() != null? WindowState.getInstance().getLastOpenDir() : Folders.defaultDir));
					
					// Four filters are offered. The one matching lastFilterDescription is
					// preselected; otherwise the chooser's default stays.
					fileChooser.addFilter(Controller.getClassicExtension(),"Classic MMB Files");
					fileChooser.addFilter(null, Controller.getEpbExtension(), "EPB Files");
					fileChooser.addFilter(null, Controller.getTemplateExtension(), "MMB Templates");					
					fileChooser.addFilter(null, Controller.getBudgetExtension(), "MM Budgeting Files");					
					
					fileChooser.setSingleFilter(true);			
									
					for(FileFilter tmpFilter : fileChooser.getChoosableFileFilters())
					{	
						if(tmpFilter.getDescription().equalsIgnoreCase(FileMenu.this.lastFilterDescription))
						{
							fileChooser.setFileFilter(tmpFilter);
							break;
						}
					}
					// The acceptor admits a chosen file only when it can be read, and an
					// AccessException counts as unreadable.
					fileChooser.setAcceptor(new FileAcceptor()
					{
						public boolean accept(BudgetFileChooser f)
						{
							try
							{
								return f.getChosenFile().canRead();
							}
							catch(AccessException ex)
							{
								return false;
							}
						}
					});
					
					int res = fileChooser.showOpenDialog(AppState.getInstance().getMainFrame());
									  
					if (res == JFileChooser.APPROVE_OPTION)
					{
					// The filter is remembered only on approval, so a cancelled dialog keeps the
					// earlier choice.
					lastFilterDescription = fileChooser.getFileFilter().getDescription();
					File selectedFile = fileChooser.getChosenFile();
					// Passing false means a file that is already open is brought forward rather
					// than warned about.
					FileMenu.this.openBudgetFile(selectedFile,false);
					WindowState.getInstance().addRecentOpen(selectedFile.getPath());
					}
				  }
			  }
	      });


		// The recent files menu is shared through WindowState when one exists there; otherwise a
		// new one is made.
		recentFilesMenu = WindowState.getInstance().getRecentFilesMenu();
		if(recentFilesMenu == null)
			recentFilesMenu = new RecentFilesMenu();
		recentFilesMenu.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		recentFilesMenu.setForeground(Palette.getMenuColor());
        if(recentFilesMenu.isEmpty())
        {
        	recentFilesMenu.setEnabled(false);
        }
		this.add(recentFilesMenu);
		
		
		this.addSeparator();
	
		saveItem = this.add("Save");
		saveItem.setIcon(IconLoader.getInstance().load("common/save16.png"));
		saveItem.setMnemonic(KeyEvent.VK_S);
		saveItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {		
				BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
				BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();

				// && binds tighter than ||, so a null doc, or one whose status is neither -4 nor
				// -6, takes the plain save path. saveBudget then warns about the null case.
				if(doc == null || doc.getStatus() != -4 &&
				   doc.getStatus() != -6)
				{
					if(frmActive != null)
					{
						frmActive.commitEdits();
					}
					saveBudget(doc);
				}
				// restricted budgets can only be saved under another name
				else if(confirmSaveAsForReadOnly(doc) && frmActive != null)
				{
					String fileName = doc.getName();
					
					if(!doc.getFileInfo().isNamed())
					{
						fileName = toMbdName(fileName);
					}
					saveBudgetToFile(frmActive, fileName);
					
					// A status of -3 after the Save As is reset to -1, and the document is
					// unlocked.
					if(doc.getStatus() == -3)
					{
						doc.setStatus(-1);
						doc.setLocked(false);
					}
				}
			}
	      });

		
		saveAsItem = this.add("Save As...");
		saveAsItem.setIcon(IconLoader.getInstance().load("common/saveas16.png"));
		saveAsItem.setMnemonic(KeyEvent.VK_A);
		saveAsItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {
		        BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
			
				// With no active frame, the action does nothing.
				if(frmActive!=null)
				{
					String targetFilePath  = AppState.getInstance().getActiveController().getScreen().getActiveDocument().getName();
					
					BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
					
					if(!doc.getFileInfo().isNamed())
					{
						targetFilePath = FileMenu.this.toMbdName(targetFilePath);
					}
					
					saveBudgetToFile(frmActive, targetFilePath);
				}
	          }
	      });
		this.addSeparator();
		
		saveAllItem = this.add("Save All");
		saveAllItem.setIcon(IconLoader.getInstance().load("common/saveall16.png"));
		saveAllItem.setMnemonic(KeyEvent.VK_L);
		saveAllItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {	        	 
	        	 BudgetWindow frame;
	  		  	BudgetDocument doc;
	  		  	File file;
	  		  	// Walks the main desktop's frames and commits each budget window's edits before
	  		  	// deciding how to save it.
	  		  	JInternalFrame[] frames = AppState.getInstance().getMainDesktop().getAllFrames();
	  		  	
	  		  	for(int i = 0; i < frames.length; i++)
	  		  	{
	  		  		if(frames[i] instanceof BudgetWindow)
	  		  		{
	  		  			frame = ((BudgetWindow)frames[i]);
	  		  			frame.commitEdits();
	  		  			doc = frame.getDocument();
	  		  			
	  		  			// Documents without a path are skipped. Temporary ones go through Save As
	  		  			// after a Yes. Others are written in place only when the location
	  		  			// validates, the file exists and the info is named; otherwise they go
	  		  			// through Save As.
	  		  			if(doc.hasPath())
	  		  			{
	  			  			if(doc.isTemporary())
	  			  			{
	  			  				if(confirmSaveAsForReadOnly(doc))
	  								{
	  			  					String fileName = doc.getName();
	  					  		  		 
	  						  	   		if(!doc.getFileInfo().isNamed())
	  						  	   		{
	  						  	     		fileName = FileMenu.this.toMbdName(fileName);
	  						  	   		}
	  						  	   		saveBudgetToFile(frame,fileName);
	  			  				}
	  			  			}
	  						else
	  						{
	  							file = new File(doc.getPath());
	  							
	  							if(validateSaveLocation(file,true))
	  							{
	  								if(file.exists() && doc.getFileInfo().isNamed())
	  								{
	  									saveFile(file);
	  								}
	  								else
	  								{
	  									String fileName = doc.getName();
	  									
	  									if(!doc.getFileInfo().isNamed())
	  										fileName = FileMenu.this.toMbdName(fileName);
	  									
	  									saveBudgetToFile(frame,fileName);
	  								}
	  							}						
	  						}
	  		  			}
	  		  		}
	  		  	}
	          }
	      });
		
		
		this.addSeparator();
		
		closeWindowItem = this.add("Close Active Window");
		closeWindowItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		closeWindowItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {
	 			
	 			// Acts on the selected frame of the secondary desktop. A closable BudgetFrame is
	 			// closed after edits are committed. An unclosable frame makes the controller
	 			// desktop's selected frame close instead. A closable frame of any other type is
	 			// left open.
	 			JInternalFrame frmClose = AppState.getInstance().getSecondaryDesktop().getSelectedFrame();
	 			
	 			if(frmClose!=null)
	 			{
	 				if(frmClose.isClosable() && frmClose instanceof BudgetFrame)
					{
						BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
						
						if (frmActive != null)
						{
							frmActive.commitEdits();
						}
					
						frmClose.doDefaultCloseAction();
						
					}
	 				else if(!frmClose.isClosable())
	 				{
	 					frmClose = AppState.getInstance().getActiveController().getDesktop().getSelectedFrame();
						frmClose.doDefaultCloseAction();
	 				}
	 				
					// Focus moves to the primary field of whatever BudgetFrame the secondary
					// desktop has selected after the close.
					if (AppState.getInstance().getSecondaryDesktop() != null)
					{
						frmClose = AppState.getInstance().getSecondaryDesktop().getSelectedFrame();
						if (frmClose != null )
						{
							if(frmClose instanceof BudgetFrame)					
								((BudgetFrame)frmClose).getPrimaryField().requestFocus();
						}
					}
	 			}	 			
	          }
	      });
		
		closeBudgetItem = this.add("Close Active Budget");
		closeBudgetItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		closeBudgetItem.setMnemonic(KeyEvent.VK_W);
		closeBudgetItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {
	 			
	 			// Closes only the selected frame of the controller's desktop; with nothing
	 			// selected it does nothing.
	 			JInternalFrame frmClose = AppState.getInstance().getActiveController().getDesktop().getSelectedFrame();
	 			
	 			if(frmClose!=null)
				{
	 				frmClose.doDefaultCloseAction();
				}	 			
	          }
	      });
		
		closeOthersItem = this.add("Close All But Active Budget");
		closeOthersItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		closeOthersItem.setMnemonic(KeyEvent.VK_B);
		closeOthersItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {
	 			JInternalFrame[] frames = AppState.getInstance().getActiveController().getDesktop().getAllFrames();
	 			if(frames != null)
					if(frames.length >= 0)
					for(int i = 0; i < frames.length; i++)
					{
						// Every frame that is not selected is closed, whatever its type.
						if(!frames[i].isSelected())
						frames[i].doDefaultCloseAction();
					}
	          }
	    });
		
		closeAllBudgetsItem = this.add("Close All Budgets");
		closeAllBudgetsItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		closeAllBudgetsItem.setMnemonic(KeyEvent.VK_D);
		closeAllBudgetsItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {
	 			JInternalFrame[] frames = AppState.getInstance().getActiveController().getDesktop().getAllFrames();
	 			if(frames != null)
					if(frames.length >= 0)
					for(int i = 0; i < frames.length; i++)
					{
						// Each frame receives its default close action, in array order.
						frames[i].doDefaultCloseAction();
					}
	          }
	    });
		
		this.addSeparator();
		
		budgetComparisonItem = this.add("Budget Comparison...");
		budgetComparisonItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		budgetComparisonItem.setMnemonic(KeyEvent.VK_C);
		budgetComparisonItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
			  {
				  try
				  {	
					BudgetComparisonDialog bcd = new BudgetComparisonDialog(AppState.getInstance().getMainFrame());
					bcd.pack();
					EPUI.center(bcd);
					bcd.setVisible(true);
				  }
				  catch(GuardException ex)
				  {
				  	return;
				  }
	    	  
			  }
	    });
		  
		  createSubBudgetItem = this.add("Create Sub Budget...");
		  createSubBudgetItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		  createSubBudgetItem.setMnemonic(KeyEvent.VK_T);	  					
		  createSubBudgetItem.addActionListener(new ActionListener()
	    {
	          public void actionPerformed(ActionEvent e)
	          {
				BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
				if(frmActive != null)
				{
					  frmActive.commitEdits();
				}
				TemplateWizard.start();
	          }
	    });
		  
		  budgetInfoItem = this.add("Budget Info...");
		  budgetInfoItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		  budgetInfoItem.setMnemonic(KeyEvent.VK_U);
		  budgetInfoItem.addActionListener(new ActionListener()
	      {
	          public void actionPerformed(ActionEvent e)
			  {
				  try
				  {
				      BudgetInfoDialog binfo = new BudgetInfoDialog();
					  binfo.setup(AppState.getInstance().getMainFrame(),AppState.getInstance().getActiveController().getScreen().getActiveDocument().getName());
				      binfo.display();    
				      binfo.open(true);
				  }
				  catch(GuardException e2)
				  {
				  	return;
				  }
			  }
	      });
		  
		  this.addSeparator();
		  
		  // The import menu is always built but shown only when the import preference reads true;
		  // refreshMenuState enables it under the same test.
		  importMenu = new JMenu("Import...");
		  importMenu.setIcon(IconLoader.getInstance().load("common/import16.png"));
		  importMenu.setMnemonic(KeyEvent.VK_I);
		  this.add(importMenu);
		  importMenu.setVisible(Preferences.getInstance().getValue("DISPLAY_MTV_IMPORT_UTILITY","false").toLowerCase().trim().equals("true"));
		  addImportBudgetItem(importMenu);
		  
		exportMenu = new JMenu("Export...");
		exportMenu.setIcon(IconLoader.getInstance().load("common/export16.png"));		
		exportMenu.setMnemonic(KeyEvent.VK_E);
		this.add(exportMenu);
		this.addExportItems(exportMenu);
		
		  this.addSeparator();
			reportsMenu = new JMenu("Reports");
			reportsMenu.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
			this.add(reportsMenu);
			addReportItems(this.reportsMenu);
			
			this.addSeparator();		  

		  printSetupItem = this.add("Print Setup...");
		  printSetupItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
		  printSetupItem.setMnemonic(KeyEvent.VK_P);
		  printSetupItem.addActionListener(new ActionListener()
	      {
	          public void actionPerformed(ActionEvent e)
	          {
				BudgetWindow frmCurrent = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
				if(frmCurrent != null)
				{
					frmCurrent.commitEdits();
				}
				LayoutManager lm = new LayoutManager(AppState.getInstance().getMainFrame());
	          	AppState.getInstance().setLayoutManager(lm);
				
				lm.pack();
				EPUI.center(lm);
				lm.setVisible(true);
				
	          }
	      });
		  // The print, preview and PDF items come ready-made from the controller's menu factory.
		  // PDF is left out on the Mac, so pdfItem stays null there.
		  printItem = AppState.getInstance().getActiveController().getMenuFactory().printFactory().build();
		  this.add(printItem);


		  printPreviewItem = AppState.getInstance().getActiveController().getMenuFactory().previewFactory().build();

		  this.add(printPreviewItem);
		  printPreviewItem.setMnemonic(KeyEvent.VK_V);
		  if(!EPBudgeting.isMac())
		  {
			pdfItem = AppState.getInstance().getActiveController().getMenuFactory().pdfFactory().build();
			this.add(pdfItem);
		  }
		  
			// On the Mac a WelcomeScreen is created instead of an Exit item, which leaves exitItem
			// null.
			if (EPBudgeting.isMac())
			{
			    new WelcomeScreen();
			}
			else
			{
			    this.addSeparator();
			
				exitItem = this.add("Exit");
				exitItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
				exitItem.setMnemonic(KeyEvent.VK_X);
				exitItem.setForeground(new Color(0x99, 0, 0));
				exitItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent ae)
					{
						FileMenu.exitApplication();
					}
				});
			} 
			
			// Runs last because it binds keys on the items created above.
			registerMenuActions(); 
		  
	}
	

	/**
	 * Returns true only for Yes; No, a closed dialog or a GuardException gives false.
	 */
	public static boolean confirmSaveFailure(Component c, String msg)
	{
		try
		{
			int val = JOptionPane.showConfirmDialog(c, msg,"\"Warning - File can't be saved\"", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			return val == JOptionPane.YES_OPTION;
		}
		catch(GuardException g)
		{
			return false;
		}
	}
	
	/**
	 * Asks whether to save doc under another name, quoting the file-name part of its path, and
	 * returns the answer from confirmSaveFailure.
	 */
	public boolean confirmSaveAsForReadOnly(BudgetDocument doc)
	{
		try
		{
			String path = doc.getPath();
			File f = new File(path);
			String fName = f.getName();
			return confirmSaveFailure(null, "\"" + fName + "\" you are attempting to save is marked as read-only. Do you want to save the budget under a different name to prevent the loss of your changes?");
		}
		catch(GuardException g)
		{
			return false;
		}
	}
	
	/**
	 * True when the status is -3 or -5 and the document is dirty; for example, status -5 with no
	 * changes gives false.
	 */
	public boolean isAutoSaveEnabled(BudgetDocument doc)
	{
		return (doc.getStatus() == -3 ||
				doc.getStatus() == -5)
				&& doc.isDirty();
	}
	
	/**
	 * Clears each item's focused-window input map and action map, then binds the item's action key
	 * through KeyBindings. The pdf and exit items are handled only where they exist, matching
	 * buildMenuItems.
	 */
	public void registerMenuActions()
	{
		newBudgetItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		newBudgetItem.getActionMap().clear();
		
		blankBudgetItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		blankBudgetItem.getActionMap().clear();
		
		makeTemplateItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		makeTemplateItem.getActionMap().clear();
		
		openFileItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		openFileItem.getActionMap().clear();
		
		saveItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		saveItem.getActionMap().clear();
		
		saveAsItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		saveAsItem.getActionMap().clear();
		
		closeWindowItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		closeWindowItem.getActionMap().clear();
		
		closeBudgetItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		closeBudgetItem.getActionMap().clear();
		
		closeAllBudgetsItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		closeAllBudgetsItem.getActionMap().clear();
		
		printSetupItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		printSetupItem.getActionMap().clear();
		
		printItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		printItem.getActionMap().clear();
	
		printPreviewItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
		printPreviewItem.getActionMap().clear();
		
		if(pdfItem != null)
		{
			pdfItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			pdfItem.getActionMap().clear();
		}
		
		KeyBindings.getInstance().bind(newBudgetItem, ActionKeys.get("FILE_NEW_BUDGET"));
		KeyBindings.getInstance().bind(blankBudgetItem, ActionKeys.get("FILE_CREATE_BLANK_BUDGET"));
		KeyBindings.getInstance().bind(makeTemplateItem, ActionKeys.get("FILE_MAKE_TEMPLATE"));
		KeyBindings.getInstance().bind(openFileItem, ActionKeys.get("FILE_OPEN_FILE"));
		KeyBindings.getInstance().bind(saveItem, ActionKeys.get("FILE_SAVE"));
		KeyBindings.getInstance().bind(saveAsItem, ActionKeys.get("FILE_SAVE_AS"));
		KeyBindings.getInstance().bind(closeBudgetItem, ActionKeys.get("FILE_CLOSE"));
		KeyBindings.getInstance().bind(closeWindowItem, ActionKeys.get("FILE_CLOSE_ACTIVE_WINDOW"));
		KeyBindings.getInstance().bind(closeAllBudgetsItem, ActionKeys.get("FILE_CLOSE_ALL_WINDOWS"));
		KeyBindings.getInstance().bind(printSetupItem, ActionKeys.get("FILE_PRINT_SETUP"));
		KeyBindings.getInstance().bind(printItem, ActionKeys.get("FILE_PRINT"));
		KeyBindings.getInstance().bind(printPreviewItem, ActionKeys.get("FILE_PRINT_PREVIEW"));
		
		if(pdfItem != null)
			KeyBindings.getInstance().bind(pdfItem, ActionKeys.get("FILE_PDF"));
		
		if(!EPBudgeting.isMac())
		{
			exitItem.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			exitItem.getActionMap().clear();
			KeyBindings.getInstance().bind(exitItem, ActionKeys.get("FILE_EXIT"));
		}
	}
	
	/**
	 * Returns the current time as yyyy-MM-dd-HH-mm-ss-SSSZ, characters other than letters, digits, '.' and '-' replaced by '_'.
	 */
	private final String timestampSuffix()
	{
		try
		{
			SimpleDateFormat format;
			
			// The final Z field is the zone offset with its sign. A '+' there becomes '_' through
			// the replacement below, while a '-' is kept.
			format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSSZ");
			return format.format(new Date()).replaceAll("[^a-zA-Z0-9.-]", "_");
		}
		catch(GuardException g)
		{
			return null;
		}
	}
	
	/**
	 * Removes a "-yyyy-MM-dd-HH-mm-ss-SSS" timestamp and what follows it from the name.
	 */
	private final String stripTimestamp(String name)
	{
		try
		{
			// split cuts at the first timestamp-shaped run, so split[0] is the text before it, and
			// a name with no such run comes back whole. Stripping before timestampSuffix is
			// appended keeps a single suffix however often a name is saved.
			String[] split = name.split("-\\d{4}(-\\d{2}){5}-\\d{3}");
			
			if(split != null && split.length > 0)
				return split[0];
			return name;
		}
		catch(GuardException g)
		{
			return null;
		}
	}

	/**
	 * Runs the Save As dialog for sourceFrame's document, seeded with targetFilePath. On approval,
	 * it re-points the document and window at the chosen file and writes it with saveFile; a
	 * cancel writes nothing. The seed is split at its first '.', so "Budget1.mbd" gives the title
	 * "Budget1" and the extension ".mbd". That extension picks the template or the budget folder
	 * and filter.
	 */
	private final void saveBudgetToFile(BudgetWindow sourceFrame, String targetFilePath)
	{
		BudgetDocument doc = sourceFrame.getDocument();
		
		
		File target = null;
		boolean approved = false;
		// make sure target file is unique
		String fileTitle = targetFilePath.substring(0, targetFilePath.indexOf('.'));
		
		// A temporary document whose recovery state is not -3 gets a fresh timestamp suffix, after
		// any earlier one is stripped.
		if(doc.isTemporary() && doc.getRecoveryState() != -3)
		{
			fileTitle = stripTimestamp(fileTitle);
			fileTitle += "-" + timestampSuffix();
		}
		
		String extension = targetFilePath.substring(targetFilePath.indexOf('.'));
		
		targetFilePath = fileTitle + extension;
		
		if(EPBudgeting.isMac())
		{
			String saveFileTmp;
			
			FileDialog fileD = new FileDialog(AppState.getInstance().getActiveController().getParentFrame(), "Save File As", FileDialog.SAVE);
			fileD.setDirectory(WindowState.getInstance().getLastOpenDir() != null? WindowState.getInstance().getLastOpenDir() : Folders.defaultDir);
			
			fileD.setFile(targetFilePath);		
			fileD.setVisible(true);
			
			saveFileTmp = fileD.getFile();
			if(saveFileTmp == null)
				return;
			
			boolean addToPath = false;
			
			// A name the budget filter rejects gets the budget extension appended, and only such
			// names get the overwrite check here. A No on that check aborts the save.
			if(!AppState.getInstance().getActiveController().getBudgetFilter().accept(saveFileTmp))
			{
				saveFileTmp = saveFileTmp.trim();
				saveFileTmp += AppState.getInstance().getActiveController().getBudgetExtension();
				addToPath = true; 
			}
			
			String fullPath = fileD.getDirectory() + saveFileTmp;
			
			if(addToPath && !confirmOverwrite(fullPath,saveFileTmp))
				return;
			
		   	target = new File(fullPath);
		   	
		   	approved = true;
		}
		else
		{
			BudgetFileChooser fc = new BudgetFileChooser()
			{
				// Each rejection shows a message and returns without calling
				// super.approveSelection, which keeps the chooser open for another choice.
				public void approveSelection()
				{
					String chosenPath = getChosenFile().getAbsolutePath();
					File tmp = new File(chosenPath);
					
					if(!getFileFilter().accept(tmp))
					{
						JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "This file has an invalid extension.",  "Warning", JOptionPane.PLAIN_MESSAGE);
					}
					else if(tmp.exists() && !tmp.canWrite())
					{
						JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(),  "Save Denied: the file has no write permission.");
					}
					else if(validateSaveAsTarget(chosenPath,this))
					{
						super.approveSelection();
					}
					else if(EPBudgeting.DEBUG)
					{
						System.out.println("file not approved = " + chosenPath);
					}
				}
			};
			fc.setDialogTitle("Save As");
			
			fc.setAcceptAllFileFilterUsed(false);
			
			// Templates start in the last template folder, or the fallback folder; budgets start
			// in the last open folder, or the default folder.
			if(extension.equals(AppState.getInstance().getActiveController().getTemplateExtension()))
			{
				fc.setCurrentDirectory(new File(WindowState.getInstance().getLastTemplateDir() != null? WindowState.getInstance().getLastTemplateDir() : Folders.templateFallbackDir));
				fc.addFilter(null, AppState.getInstance().getActiveController().getTemplateExtension(), "MMB Template");
			}
			else
			{
				fc.setCurrentDirectory(new File(WindowState.getInstance().getLastOpenDir() != null? WindowState.getInstance().getLastOpenDir() : Folders.defaultDir));
				fc.addFilter(null, AppState.getInstance().getActiveController().getBudgetExtension(), "MM Budgeting");
			}
			
			fc.getNameField().setText(targetFilePath);
			
			int res = fc.showSaveDialog(AppState.getInstance().getMainFrame());
			
			if(res == JFileChooser.APPROVE_OPTION)
			{
			  target = fc.getChosenFile();
			  approved = true;
			}
			else
			{
			  	if(autoSaveUnsupported )
			  	{
			  		JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "Auto save features will not be supported for this budget.", "title", JOptionPane.INFORMATION_MESSAGE);
			  	}
				// Any cancel in this chooser lifts the controller restriction, whether or not the
				// conversion flag is set.
				Controller.setRestricted(false);
			}
		}
		
		if(approved)
		{
			// Pending edits are committed before the document is renamed and written.
			sourceFrame.commitEdits();
			
			AppState.getInstance().getActiveController().getWindowList().addWindow(sourceFrame);
		   	sourceFrame.attachFile(AppState.getInstance().getActiveController().getScreen().getActiveDocument().getName(), target); 
		    AppState.getInstance().getActiveController().getScreen().setActivePath(doc.getPath());
		    		    		    
		    DefaultListModel list = doc.getFieldLists();
			
			JInternalFrame frame;
			
			String originalName;
			
			String modifiedName;
			
			// A field-list name that renameItem changes from the old document name to the target
			// name is updated in the list, in its frame's title and in the window's item map. A
			// null result leaves the entry alone.
			for(int i = 0; i < list.getSize(); i++)
			{
				originalName = (String)list.getElementAt(i);
				modifiedName = sourceFrame.renameItem(originalName, doc.getName(), target.getName());
				
				if(modifiedName != null)
				{
					frame = sourceFrame.getItemFrame(originalName);
					
					if(frame != null)
						frame.setTitle(modifiedName);
					
					list.setElementAt(modifiedName,i);
					sourceFrame.setItemName(originalName,modifiedName);
				}
			}
			 // Statuses -4 and -6 are lowered to -1 and -2 before writing; the format check at the
			 // end may raise them again.
			 if (doc.getStatus() == -4)
			    {
			    	doc.setStatus(-1);
			    }
			    else if (doc.getStatus() == -6)
			    {
			        doc.setStatus(-2);
			    }
		    // The document is registered under the target path before saveFile, and again after
		    // its path and name are updated.
		    AppState.getInstance().getActiveController().getScreen().register(target.getPath(), doc);
		    AppState.getInstance().getActiveController().getFileMenu().saveFile(target);
		    AppState.getInstance().setCurrentFile(target.getName());
			
			// The title shows the name, then the folder. With '/' as separator, the path
			// /data/b.mbd gives "b.mbd - /data".
			sourceFrame.setTitle(target.getPath().substring(target.getPath().lastIndexOf(File.separator) + 1) + " - " + target.getPath().substring(0,target.getPath().lastIndexOf(File.separator)));
		    sourceFrame.repaint();
			    
		    doc.setPath(target.getPath());
			doc.markSaved();
		    doc.setName(target.getName());
		    AppState.getInstance().getActiveController().getScreen().register(target.getPath(), doc);
		    		    
		    recentFilesMenu.addRecent(target.getPath());
		    
		    if(AppState.getInstance().getEventHandler() != null)
		    	AppState.getInstance().getEventHandler().notifyChange();
			
		    
		    AppState.getInstance().getActiveController().getWindowList().addWindow(doc.getName(), sourceFrame);
		    
		    // The extension taken from the seeded name, not from the chosen file, decides which
		    // recent list gets the path.
		    if(extension.equals(AppState.getInstance().getActiveController().getTemplateExtension()))
		    {
		    	WindowState.getInstance().addRecentTemplate(target.getPath());
		    }
		    else
			{
		    	WindowState.getInstance().addRecentSave(target.getPath());
			}
				    
		    // A target that fails the format check after saving is locked. Its status becomes -6
		    // if it was -2, else -4, and -5 whenever the controller is restricted.
		    if (!FormatCheck.isValid(target))
		    {
		        if (doc.getStatus() == -2)
		        {
		            doc.setStatus(-6);
		        }
		        else
		        {
		            doc.setStatus(-4);
		        }
		        		       
		        if (Controller.isRestricted())
	            {
	                doc.setStatus(-5);
	            }
		        doc.setLocked(true);
		        AppState.getInstance().getActiveController().updateTitle();
		    } 
		    
		    doc.getFileInfo().setSaved(true); 
		    
		}
	}

	/**
	 * Returns true when fullPath does not exist or the user does not answer No, so closing the
	 * dialog counts as continue. A GuardException gives false.
	 */
	private final boolean confirmOverwrite(String fullPath, String fileName)
	{
		try
		{
			File file = new File(fullPath);
			
			if(file.exists())
			{
				int n = JOptionPane.showConfirmDialog(AppState.getInstance().getActiveController().getParentFrame(), "You are about to overwrite "
						+ fileName + ", do you want to continue?", "Warning",JOptionPane.YES_NO_OPTION);
				
				return n != JOptionPane.NO_OPTION;
			}
			return true;
		}
		catch(GuardException g)
		{
			return false;
		}
	}
	
	/**
	 * Looks in the backup folder for a file named like doc and, after a Yes, reloads doc from it
	 * and flags it as a template. Returns true only for a completed restore. No file, a No, or a
	 * failed load gives false, and a failed load also shows a message.
	 */
	private final boolean restoreBackup(BudgetDocument doc)
	{
		File file = new File(Folders.backupDir + '/' + doc.getName());
		
		if(file.exists())
		{
			String msg = "Do you want to restore prior " + doc.getName() + "?";
			if(JOptionPane.showConfirmDialog(AppState.getInstance().getMainFrame(), msg, "", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				try
				{				
					doc.reset();
					doc.loadFrom(file);
					doc.setTemplate(true);
					return true;
				}
				catch(Exception e)
				{
					JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "Failed to restore a bakup copy.");
					e.printStackTrace(System.err);
					return false;
				}
			}
		}
		return false;
	}
	
	/**
	 * Shuts down through the main frame, cast to EPBudgeting; a GuardException is ignored.
	 */
	public static void exitApplication()
	{
		try
		{	
				((EPBudgeting)AppState.getInstance().getMainFrame()).shutdown();
		}
		catch(GuardException g)
		{
			return;
		}
  }

	/**
	 * Adds the import item. Its action shows ImportBudgetDialog and, if both a source and a target
	 * file are set afterwards, imports in a SwingWorker. construct builds and registers the window
	 * under a generated name and the placeholder path, then runs the importer. finished keeps the
	 * budget only when its load state is 0; otherwise the budget is closed and discarded.
	 */
	public void addImportBudgetItem(JMenu addTo)
	{
		try
		{
			importBudgetItem = addTo.add("Orbit Budget...");
			importBudgetItem.setEnabled(true);
			importBudgetItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					final ImportBudgetDialog dlg = new ImportBudgetDialog(AppState.getInstance().getMainFrame());
					dlg.pack();
					EPUI.center(dlg);
					dlg.setVisible(true);

					if(dlg.getSourceFile() != null && dlg.getTargetFile() != null)
					{
						SwingWorker importWorker = new SwingWorker()
						{
							public BudgetWindow frame = null;
							public BudgetWindow prevFrame = null;
							public BudgetDocument doc = null;

							//do the time consuming task here, and return the result
							public Object construct() throws Exception
							{
								// A CancelException ends construct quietly, leaving frame and doc
								// as far as they were set; finished then decides from doc's load
								// state.
								try
								{
									String namePrefix = "OrbitN";
									String budgetName = namePrefix  + AppState.getInstance().getActiveController().getScreen().nextIndex() 
										+ AppState.getInstance().getActiveController().getBudgetExtension();
									String path = "x:/nowhere path/" + budgetName;
									
									BudgetImporter importer = new BudgetImporter(dlg.getSourceFile(),dlg.getTargetFile());
									frame = importer.createFrame();
									doc = frame.getDocument();
									frame.setTitle(budgetName);
									frame.attachFile(budgetName);
									
									doc.setName(budgetName);
									doc.setPath(path);
									
									AppState.getInstance().setCurrentFile(budgetName); 
									prevFrame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
									
									AppState.getInstance().getActiveController().getScreen().register(path, doc);
									AppState.getInstance().getActiveController().getScreen().setActiveFrame(frame);
									
									frame.setBackground(Color.white);
									importer.run();
									if(doc.getCurrencyTable().hasMultiple())
									{
										frame.getPanel().setLevel(1);
									}
								}
								catch(CancelException ce)
								{
									
								}
								return null;
							}
			
							//Runs on the event-dispatching thread.
							public void finished()
							{
								try
								{
									get();
									// Only load state 0 counts as success. A level frame is then
									// added, filled from row 0 and initialized, the info dialog is
									// opened and the document is set unmodified.
									if(doc.getLoadState() == 0)
									{
										BudgetLevelFrame levelFrame = AppState.getInstance().getActiveController().getFrameFactory().create(null);
										levelFrame.setId(doc.getId());
										frame.getBudgetArea().add(levelFrame);
										ScreenUpdater.updateFrame(levelFrame,doc.getId(), frame.getPanel().getRow(0), false);
										levelFrame.initialize();
										frame.setFrameIcon(EPBudgeting.getNewBudgetIcon());
										AppState.getInstance().getActiveController().activate(frame);
										AppState.getInstance().getCommandBar().refresh();
										AppState.getInstance().getActiveController().getToolbar().infoButton.doClick();
										doc.setModified(false);
									}
									else
									{
										doc.setSuccessful(false);
										frame.doDefaultCloseAction();
										doc.discard();
										frame = null;
										doc = null;
										AppState.getInstance().getActiveController().repaint();
									}
								}
								catch (Exception exp)
								{
									// Any exception, including one from a null doc when construct
									// stopped early, makes the earlier frame active again with its
									// path as the previous name.
									if(prevFrame != null)
									{
										AppState.getInstance().getActiveController().getScreen().setActiveFrame(prevFrame);
										AppState.getInstance().getActiveController().getScreen().setPreviousName(prevFrame.getDocument().getPath());
									}
									exp.printStackTrace(System.err);
									AppState.getInstance().getActiveController().repaint();
								}
							}
						};
						importWorker.start();
					}
				}
			});

		}
		catch(GuardException g)
		{
			return;
		}
	}

	/**
	 * Adds two report items that call Controller.showReport with 2 as the first argument and 1 or
	 * 2 as the second.
	 */
	public void addReportItems(JMenu addTo)
	{
		try
		{
			this.classicDetailsReportItem = addTo.add("Classic Movie Magic Details Report");
			this.classicDetailsReportItem.addActionListener(new ActionListener()
		      {
		          public void actionPerformed(ActionEvent evt)
		          {		       
		        	  try
		        	  {
						Controller.showReport(2, 1);
		        	  }
		        	  catch(GuardException g)
		        	  {
		        	  	return;
		        	  }
				  }
		      });
			this.varianceReportItem = addTo.add("Classic Movie Magic Original/Variance Report");
			this.varianceReportItem.addActionListener(new ActionListener()
		      {
		          public void actionPerformed(ActionEvent evt)
		          {		        
		        	  try
		        	  {
						Controller.showReport(2, 2);
		        	  }
		        	  catch(GuardException g)
		        	  {
		        	  	return;
		        	  }
 				  }
		      });
		}
		catch(GuardException g)
		{
			return;
		}
	}
	
	
	/**
	 * Adds the export items. The delimited and XML items call showExportDialog with (delimiter,
	 * detailed, nativeCalc, nativePlusMmbValues): native tab ('\t', false, true, true), converted
	 * XML ('\0', false, true, false), native XML ('\0', false, true, true), comma (',', false,
	 * false, false), plain tab ('\t', false, false, false) and detailed XML ('\0', true, false,
	 * true). The two file exports commit edits and show the compatibility notice first.
	 */
	public void addExportItems(JMenu addTo)
	{
		try
		{
			
			this.classicDetailsReportItem = addTo.add("EP Vista Accounting (Native) - Tab");
			this.classicDetailsReportItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{
					try
					{
						showExportDialog('\t',false,true,true);
					}
					catch(GuardException g)
					{
						return;
					}
	
				}
			});
			addTo.addSeparator();
			
			this.varianceReportItem = addTo.add("EP Vista Accounting (Converted) - XML");
			this.varianceReportItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{		        	
					try
					{
						showExportDialog('\0',false,true,false);
		        	}
					catch(GuardException g)
					{
						return;
					}
 				}
			});
			
			this.vistaNativeXmlItem = addTo.add("EP Vista Accounting (Native) - XML");
			this.vistaNativeXmlItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{		        	
					try
					{
						showExportDialog('\0',false,true,true);
		        	}
					catch(GuardException g)
					{
						return;
					}
 				}
			});
			addTo.addSeparator();
			
			this.classicMmbFileItem = addTo.add("Classic MMB 5.x File");
			this.classicMmbFileItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{		        	
					try
					{
						BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
						if(frmActive != null) frmActive.commitEdits();
						showCompatibilityNotice(CompatibilityNotice.EXPORT_MESSAGE);
						new ClassicMmbExporter().export();
					}
					catch(GuardException g)
					{
						return;
					}
 				}
			});
			this.epBudgetingFileItem = addTo.add("EP Budgeting " + EPBudgeting.legacyVersion + " File");
			this.epBudgetingFileItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{		        	
					try
					{
						BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
						if(frmActive != null) frmActive.commitEdits();
						showCompatibilityNotice(CompatibilityNotice.EXPORT_MESSAGE);
						new EPBExportDialog(AppState.getInstance().getMainFrame(), true).showDialog();
		        	}
			        catch(GuardException g)
			        {
			        	return;
			        }
 				}
			});
			addTo.addSeparator();
			this.commaDelimitedItem = addTo.add("Comma Delimited");
			this.commaDelimitedItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{		        	
					try
					{
						showExportDialog(',',false,false,false);
		        	}
		        	catch(GuardException g)
		        	{
		        		return;
		        	}
				  }
			});
			
			this.tabDelimitedItem = addTo.add("Tab Delimited");
			this.tabDelimitedItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{		        	
				try
				{
					showExportDialog('\t',false,false,false);
		      	}
		        catch(GuardException g)
		        {
		        	return;
		        }
				  }
			});
			
			this.xmlDetailedItem = addTo.add("XML (Detailed)");
			this.xmlDetailedItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{		        	
				try
				{
					showExportDialog('\0',true,false,true);
		      	}
		        catch(GuardException g)
		        {
		        	return;
		        }
				  }
			});
			this.otherExportItem = addTo.add("Other Export...");
			this.otherExportItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent evt)
				{		        	
				try
				{
					  OtherExportDialog dialog  = new OtherExportDialog(AppState.getInstance().getMainFrame(),
							  AppState.getInstance().getActiveController().getScreen().getActiveDocument());
					  dialog.pack();
					  EPUI.center(dialog);
					  dialog.setVisible(true);
		      	}
		        catch(GuardException g)
		        {
		        	return;
		        }
				  }
			});	
			
		}
		catch(GuardException g)
		{
			return;
		}
	}
	/**
	 * Shows the compatibility notice of that kind, while the DISPLAY_COMPATIBILITY_DIALOG setting
	 * is not turned off by its check box.
	 */
	private final void showCompatibilityNotice(int kind)
	{
		// Only the exact value "F" hides the notice; null or any other value shows it.
		if(!"F".equals(Preferences.getInstance().getValue("DISPLAY_COMPATIBILITY_DIALOG")))
		{
			JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), new CompatibilityNotice(kind).getDialogContents(),
					"Compatibility", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Runs a save chooser for an export and dispatches the chosen file. A non-zero delimiter goes
	 * to exportDelimited; '\0' with detailedExport goes to exportDetailedXml; any other '\0' goes
	 * to exportVistaXml. The delimiter also picks the filter: .epd for native delimited, .txt for
	 * other delimited, .xml for '\0'. The flags pick the title, so ('\0', false, true, false)
	 * gives "Converted Export".
	 */
	private final void showExportDialog(final char delimiter,final boolean detailedExport,
			final boolean nativeCalc, final boolean nativePlusMmbValues)
	{
		BudgetFileChooser fc = new BudgetFileChooser()
		{
			public void approveSelection()
			{	
				File tmp = getChosenFile();
				
				// stays unset when no overwrite question is asked
				int answer = 100;
				
				if(tmp != null)
				{
					// A missing parent folder only warns and keeps the chooser open.
					if(!tmp.getParentFile().exists())
					{
						String parentPath = tmp.getParentFile().getName();
						if(EPBudgeting.DEBUG) System.out.println("parentPath = " + parentPath + ", fileName=" + tmp.getName() + ", fullpath=" + tmp.getPath() );
						JOptionPane.showMessageDialog(this, "A filename can not have \\, /, :, *, ?, \", <, >, and | character.", "Warning",
									JOptionPane.PLAIN_MESSAGE);
					}
					else
					{ 
						if(tmp.exists())
						{
							answer = JOptionPane.showConfirmDialog(this, "This file already exists, do you want to overwrite it?", 
								        "Save As warning", 
								        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
						}
						// After a Yes, the name must contain .xml, .epd or .txt somewhere, so
						// "a.txt.bak" passes.
						if(answer == JOptionPane.YES_OPTION)
						{
							if(tmp.getName().indexOf(".xml") == -1 && tmp.getName().indexOf(".epd") == -1
									&& tmp.getName().indexOf(".txt") == -1)
							{
								JOptionPane.showMessageDialog(this, tmp.getName() + " has an invalid export file extension.",  "Warning", JOptionPane.PLAIN_MESSAGE);
							}
							else
								super.approveSelection();
						}
						else if(answer != JOptionPane.NO_OPTION && answer != JOptionPane.CLOSED_OPTION)
						{
							// Reached by a file that does not exist, whose answer stays 100; a No
							// or a closed dialog keeps the chooser open.
							super.approveSelection();
						}
					}
				}
			}
		};
		fc.setAcceptAllFileFilterUsed(false);
		fc.setCurrentDirectory(new File(WindowState.getInstance().getExportDir() != null? WindowState.getInstance().getExportDir() : Folders.exportDir));
		
		if(delimiter != 0)
		{
			if(nativeCalc)
				fc.addFilter(".epd", "EP Delimited files");
			else
				fc.addFilter(".txt", "Delimited files");
		}
		else
		{
			fc.addFilter(".xml", "XML Export files");
		}
		
		if(detailedExport)
		{
			fc.setDialogTitle("XML (Detailed)");
		}
		else
			fc.setDialogTitle(nativeCalc ? (nativePlusMmbValues ? "Native Export":"Converted Export") : "Regular Export");
		
		int res = fc.showSaveDialog(AppState.getInstance().getMainFrame());
		
		if(res == JFileChooser.APPROVE_OPTION)
		{
			File target = fc.getChosenFile();
			
			if(delimiter != 0)
				exportDelimited(target, delimiter ,detailedExport,nativeCalc,nativePlusMmbValues);
			else if(detailedExport)
			{
				exportDetailedXml(target,detailedExport,nativeCalc,nativePlusMmbValues);
			}
			else
				exportVistaXml(target,detailedExport,nativeCalc,nativePlusMmbValues);
			// Runs after the export, so the parent folder recorded here replaces the full file
			// path that the export methods record.
			WindowState.getInstance().setLastExportDir(target.getParentFile().getPath());
		}
	}
	
	/**
	 * Commits the active frame's edits, then writes the active document as delimited text into
	 * file. A native-calc export starts with the header. An IOException is logged as code 119.
	 */
	private final void exportDelimited(File file,char delimiter,boolean detailedExport,boolean nativeCalc,boolean nativePlusMmbValues)
	{
		// try-with-resources closes the file stream on every path; the explicit closes below run
		// only on success.
		try (FileOutputStream fileOs= new FileOutputStream(file))
		{
		
			PrintStream out = new PrintStream(fileOs,true);
		
			BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		
			if(frmActive != null)
			{
				frmActive.commitEdits();
			}
			BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
			
			if(nativeCalc)
				doc.writeDelimitedHeader(out,delimiter,nativePlusMmbValues);
			doc.writeDelimited(out,delimiter,detailedExport, nativeCalc,nativePlusMmbValues,false, AppState.getInstance().getActiveController().getScreen());
			
			WindowState.getInstance().setLastExportDir(file.getPath());
		    out.close();
		
		    fileOs.close();
	    }
	    catch(IOException ex)
	    {
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), ex, "File Menu", "119", "Error writing file");
	    }
	}
	
	/**
	 * Writes fixed prolog comments and a budget element whose calc attribute is native or
	 * converted and whose schema location comes from settings. The header follows only when
	 * nativeOnly is set, then the body. showExportDialog passes its detailedExport, nativeCalc and
	 * nativePlusMmbValues as bodyOnly, nativeOnly and nativeCalc, in that order.
	 */
	private final void exportVistaXml(File file,boolean bodyOnly,boolean nativeOnly,boolean nativeCalc)
	{
		try (FileOutputStream fileOs= new FileOutputStream(file))
		{
		
			PrintStream out = new PrintStream(fileOs,true);
		
			BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		
			if(frmActive != null)
			{
				frmActive.commitEdits();
			}
			out.print("<?xml version=\"1.0\"?>");
			out.print("<!-- MM Budgeting, A Production Office Suite -->\n");
			out.print("<!-- Version " + EPBudgeting.currentVersion + ", Build 2211 -->");
			out.print("<!-- Copyright (c) 2003. Acme Studio Tools. All Rights Reserved. -->\n");
			// A null or blank stored schema URL is replaced by the default under baseUrl and saved
			// back, so later exports read it from settings.
			String schemaUrl = settings.getValue("EPACCT_XMLSCHEMA_URL");
			if(schemaUrl==null || schemaUrl.trim().length()==0)
			{
				schemaUrl = EPBudgeting.baseUrl + "/config/EPBVistaAcctExport.xsd";	
				settings.setValue("EPACCT_XMLSCHEMA_URL", schemaUrl);
			}
			out.print("<budget calc='" + (nativeCalc ? "native'" : "converted'")  + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xsi:noNamespaceSchemaLocation=\"" +schemaUrl + "\">");
			BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
				if(nativeOnly)
				{
					doc.writeVistaHeader(out,nativeCalc);
				}
			doc.writeVistaBody(out,bodyOnly,nativeOnly,nativeCalc);
			out.print("</budget>");
			WindowState.getInstance().setLastExportDir(file.getPath());
		    out.close();
		
		    fileOs.close();
	    }
	    catch(IOException ex)
	    {
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), ex, "File Menu", "119", "Error writing file");
	    }
	}
	
	
	/**
	 * Recalculates the whole budget, then writes the prolog and a budget element that uses the
	 * detailed schema URL as its namespace. The body is built by appendDetailA, then B, then C.
	 */
	private final void exportDetailedXml(File file,boolean bodyOnly,boolean nativeOnly,boolean nativeCalc)
	{
		try
		{
 			  BudgetCalculator.recalculateBudget(true);
			FileOutputStream fileOs= new FileOutputStream(file);
		
			PrintStream out = new PrintStream(fileOs,true);
		
			BudgetWindow frmActive = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		
			if(frmActive != null)
			{
				frmActive.commitEdits();
			}
			out.print("<?xml version=\"1.0\"?>");
			out.print("<!-- MM Budgeting, A Production Office Suite -->\n");
			out.print("<!-- Version " + EPBudgeting.currentVersion + ", Build 2211 -->");
			out.print("<!-- Copyright (c) 2003. Acme Studio Tools. All Rights Reserved. -->\n");
			String schemaUrl = settings.getValue("EP_DETAILED_XML_SCHEMA_URL");
			if(schemaUrl==null || schemaUrl.trim().length()==0)
			{
				schemaUrl = EPBudgeting.baseUrl + "/config/budget.xsd";	
				settings.setValue("EP_DETAILED_XML_SCHEMA_URL", schemaUrl);
			}
				out.print("<budget xmlns=\"" + schemaUrl + "\">");
			BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
			// The three parts are gathered in one buffer and printed in a single call.
			StringBuffer buf =  new StringBuffer();
			doc.appendDetailA(buf);
			doc.appendDetailB(buf);
			doc.appendDetailC(buf);
			out.print(buf);
			out.print("</budget>");
			WindowState.getInstance().setLastExportDir(file.getPath());
		    out.close();
		
		    fileOs.close();
	    }
	    catch(IOException ex)
	    {
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), ex, "File Menu", "119", "Error writing file");
	    }
	}
	
	/**
	 * Gives name an .mbd extension. A name already ending in .mbd is kept. Otherwise, of .mmb and
	 * .epb (first occurrence of each, case-insensitive), whichever starts later is cut off along
	 * with what follows, and .mbd is put in its place; with neither present, .mbd is appended.
	 * "Budget3.MMB" gives "Budget3.mbd", and "plan" gives "plan.mbd".
	 */
	private final String toMbdName(String name)
	{
		try
		{
			if(name.endsWith(".mbd"))
				return name;
			
			int x = name.toLowerCase().indexOf(".mmb");
			int y = name.toLowerCase().indexOf(".epb");
			
			if (x > y)  // mmb file extension
				return name.substring(0,x) + ".mbd";
			if(y > x) // EPB file extension
				return name.substring(0,y) + ".mbd";
			return name + ".mbd";
		}
		catch(GuardException g)
		{
			return null;
		}
	}
	/**
	 * createRecoveryFile disables this item, through the active controller's file menu, when a
	 * recovery file cannot be written.
	 */
	public JMenuItem getSaveItem() 
	{
		return saveItem;
	}
	public JMenuItem getSaveAsItem()
	{
		return saveAsItem;
	}
	/**
	 * Replacing the field does not remove the item already added to this menu; later key binding
	 * through registerMenuActions goes to the new item.
	 */
	public void setSaveItem(JMenuItem saveItem) 
	{
		try
		{
			this.saveItem = saveItem;
		}
		catch(GuardException g)
		{
			return;
		}
	}
	
	public JMenuItem getNewBudgetItem() 
	{
		return newBudgetItem;
	}
	public void setNewBudgetItem(JMenuItem newItem)
	{
		try
		{
			this.newBudgetItem = newItem;
		}
		catch(GuardException g)
		{
			return;
		}
	}
	public JMenuItem getOpenFileItem() 
	{
		return openFileItem;
	}
	public void setOpenFileItem(JMenuItem openItem)
	{
		try
		{	
			this.openFileItem = openItem;
		}
		catch(GuardException g)
		{
			return;
		}
		
	}
	
	public JMenuItem getCloseBudgetItem() 
	{
		return closeBudgetItem;
	}
	public void setCloseBudgetItem(JMenuItem closeItem)
	{
		try
		{
			this.closeBudgetItem = closeItem;
		}
		catch(GuardException g)
		{
			return;
		}
	}
	public JMenuItem getCloseAllBudgetsItem() 
	{
		return closeAllBudgetsItem;
	}
	public void setCloseAllBudgetsItem(JMenuItem closeItem)
	{
		try
		{
			this.closeAllBudgetsItem = closeItem;
		}
		catch(GuardException g)
		{
			return;
		}
	}
	public JMenuItem getCloseOthersItem() 
	{
		return closeOthersItem;
	}
	public void setCloseOthersItem(JMenuItem closeItem)
	{
		try
		{
			this.closeOthersItem= closeItem;
		}
		catch(GuardException g)
		{
			return;
		}
	}
	
	 
	public JMenuItem getBlankBudgetItem() 
	{
			return blankBudgetItem;
	}
	
	public void setBlankBudgetItem(JMenuItem blankItem)
	{
		try
		{
			this.blankBudgetItem = blankItem;
		}
		catch(GuardException g)
		{
			return;
		}
	}
	
	
	public RecentFilesMenu getRecentFilesMenu() 
	{
		return recentFilesMenu;
	}
	/**
	 * Only the field changes. The menu added in buildMenuItems stays a child of this menu, while
	 * refreshMenuState, openBudgetFile and the save paths use the new one.
	 */
	public void setRecentFilesMenu(RecentFilesMenu recentItem)
	{
		try
		{
			this.recentFilesMenu = recentItem;
		}
		catch(GuardException g)
		{
			return;
		}
	}
	
}
