/*
 * A modal dialog that lists the hidden sheet names of the active command bar's sheet model, minus
 * those already open as WorksheetFrame windows on the secondary desktop. From the list the user
 * can unhide, delete or create a sheet. Unhide puts the frame found by the hidden-sheet lookup
 * back on the secondary desktop. Delete marks the worksheet deleted in the active spreadsheet.
 * Create adds a sheet to the primary panel. Each action edits sheetNames, the model behind the
 * list, and rebuilds the JList from it. Delete and create also keep hiddenSheets in step. Static
 * accessors at the end let the inner and anonymous classes reach private fields.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;
import com.epservices.ui.EPCaptureKeyStroke;
import com.epservices.ui.EPUI;
import com.epservices.ui.SwingWorker;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UnhideFourthLevelDialog
    extends JDialog
{
    /**
     * Counts the dialogs constructed and not yet disposed, so each dialog opened while another is
     * open sits further down and to the right.
     */
    public static int openCount = 0;
    /**
     * The pixel step per open dialog along each axis.
     */
    public static final int CASCADE_X = 30;
    public static final int CASCADE_Y = 30;
    /**
     * Holds the names shown to the user. It starts as a copy of hiddenSheets, minus open frames,
     * and the list, the count title and every action read it.
     */
    private DefaultListModel sheetNames = new DefaultListModel();
    private AppState app = AppState.getInstance();
    private HeaderPanel header = null;
    private FourthLevelListPanel listPanel = null;
    /**
     * The hidden names as returned by the sheet model. Delete and create edit it together with
     * sheetNames.
     */
    public DefaultListModel hiddenSheets = null;
    private JButton unhideButton = null;
    private JButton deleteButton = null;
    /**
     * A component placed above the list; updateTitle writes the item count into it.
     */
    private ComponentRegistry registry = new ComponentRegistry();

    /**
     * A self-reference returned by getDialog, so anonymous classes can parent option panes to this
     * dialog.
     */
    private UnhideFourthLevelDialog dialog = this;

    public UnhideFourthLevelDialog(JFrame owner, String parentName)
    {
        super(owner, "Unhide Sheet for " + parentName, true);
        setResizable(false);
        // Incremented before setLocation, so the first dialog already sits at (30, 30).
        openCount++;
        hiddenSheets = app.getActiveController().getCommandBar().getSheetModel().getHiddenSheetNames();
        JInternalFrame children[] = app.getSecondaryDesktop().getAllFrames();

        for (int i = 0; i < hiddenSheets.size(); i++)
        {
            sheetNames.addElement(hiddenSheets.getElementAt(i));
        }

        // Drops names whose title matches a WorksheetFrame on the secondary desktop, so only
        // sheets not currently open are offered. removeElement removes just the first match for
        // each title. The scan is skipped when nothing is hidden.
        if (sheetNames.size() > 0)
        {
            for (int i = 0, length = Array.getLength(children); i < length; i++)
            {
                if (children[i] instanceof WorksheetFrame)
                {
                    sheetNames.removeElement(children[i].getTitle());
                }
            }
        }

        // Both panels must exist before buildControls, which adds the buttons to header and whose
        // actions read listPanel.
        listPanel = new FourthLevelListPanel();
        header = new FourthLevelHeader();
        header.setStyle(HeaderPanel.DEFAULT_STYLE);
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new BorderLayout());
        topPanel.add(header, BorderLayout.NORTH);
        Container c = getContentPane();
        c.setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
        c.add(topPanel);
        c.add(listPanel);
        setBackground(Color.lightGray);
        // The offset grows with openCount: a third dialog open at once sits at (90, 90).
        setLocation(openCount * CASCADE_X, openCount * CASCADE_Y);
        buildControls();

        // Escape closes the dialog, going through the dispose() override below.
        new EPCaptureKeyStroke(this, KeyEvent.VK_ESCAPE)
        {
            public void captureKeyStroke(KeyEvent e)
            {
                try
                {
                    UnhideFourthLevelDialog.this.dispose();
                }
                catch (AppException x)
                {
                }
            }
        };

        // The key stroke stored under WORKSHEET_UNHIDE_4TH_LEVEL also closes the dialog.
        new EPCaptureKeyStroke(this,
                               ActionKeys.get("WORKSHEET_UNHIDE_4TH_LEVEL").
                               getKeyCode(),
                               ActionKeys.get("WORKSHEET_UNHIDE_4TH_LEVEL").
                               getModifiers())
        {
            public void captureKeyStroke(KeyEvent e)
            {
                try
                {
                    UnhideFourthLevelDialog.this.dispose();
                }
                catch (AppException x)
                {
                }
            }
        };
    }

    public void dispose()
    {
        // openCount drops only while the dialog is still displayable, so a second dispose() call,
        // such as Escape and then the shortcut, does not decrement it again.
        if (isDisplayable())
        {
            openCount--;
        }
        super.dispose();
    }

    /**
     * Wires the delete, unhide and create controls and adds them to header in this order: delete,
     * unhide, separator, name field, create. Delete, create and the field are disabled in
     * read-only mode; unhide is not.
     */
    private final void buildControls()
    {
        AbstractAction deleteAction = new AbstractAction("",
            new ImageIcon(com.epservices.ui.
                          EPUI.getImage("common/rowdelete16.png")))
        {
            public void actionPerformed(ActionEvent e)
            {
                // getSelectedValue gives only the first selected name, so only one name is deleted
                // even when several are selected.
                Object obj = getListPanel(UnhideFourthLevelDialog.this).
                    sheetList.getSelectedValue();
                if (obj != null)
                {
                    // OK_OPTION has the same value as YES_OPTION, so pressing OK confirms the
                    // deletion.
                    if (JOptionPane.showConfirmDialog(getDialog(UnhideFourthLevelDialog.
                        this), "Are you sure you want to delete a Fourthlevel?",
                        "Delete Fourthlevel", JOptionPane.OK_CANCEL_OPTION) ==
                        JOptionPane.YES_OPTION)
                    {
                        BudgetWindow spreadsheet = getApp(
                            UnhideFourthLevelDialog.this).
                            getActiveController().getCommandBar().getActiveSpreadsheet();
                        // Marks the worksheet deleted, removes its name from the spreadsheet's
                        // name list, and flags the worksheet set as modified. It is then dropped
                        // from both list models.
                        spreadsheet.getWorksheets()
                            .getWorksheet(obj.toString())
                            .setDeleted(true);
                        spreadsheet.getWorksheetNames().removeName(obj.toString());
                        spreadsheet.getWorksheets().setModified(true);
                        getSheetNames(UnhideFourthLevelDialog.this)
                            .removeElement(obj.toString());
                        hiddenSheets.removeElement(obj.toString());
                        // setListData swaps in a new model built from an array snapshot, so the
                        // list is rebuilt after every change to sheetNames.
                        getListPanel(UnhideFourthLevelDialog.this).
                            sheetList.setListData(getSheetNames(
                            UnhideFourthLevelDialog.this).toArray());
                        getListPanel(UnhideFourthLevelDialog.this).
                            selectedField.setText("");
                    }
                }
            }
        }; // deleteAction

        AbstractAction openAction = new AbstractAction("Open selected...",
            new ImageIcon(com.epservices.ui.
                          EPUI.getImage("common/unhidesheet16.png")))
        {
            public void actionPerformed(final ActionEvent e)
            {
                try
                {
                    (new SwingWorker()
                    {
                        // construct only prints a debug line; the unhide itself happens in
                        // finished().
                        public Object construct() throws InterruptedException
                        {
                            if (EPBudgeting.DEBUG)
                            {
                                System.out.println(
                                    "Unhiding a fourthlevel.....................");
                            }
                            return null;
                        }

                        public void finished()
                        {
                            try
                            {
                                get();
                                HiddenSheetLookup lookup = getApp(
                                    UnhideFourthLevelDialog.this).
                                    getActiveController().
                                    getHiddenSheetLookup();
                                JDesktopPane secondary = getApp(
                                    UnhideFourthLevelDialog.this).
                                    getSecondaryDesktop();
                                WindowState windowState = WindowState.getInstance();
                                int selectedIndices[] = getListPanel(
                                    UnhideFourthLevelDialog.this).sheetList.
                                    getSelectedIndices();
                                if (selectedIndices != null &&
                                    selectedIndices.length > 0)
                                {
                                    String sheetName = null;
                                    JInternalFrame frame = null;
                                    // Because getSelectedIndices returns indices in increasing
                                    // order, the backward walk removes the highest first. With
                                    // indices 1 and 3, removing 3 first leaves index 1 still
                                    // naming the same sheet.
                                    int length = Array.getLength(selectedIndices);
                                    // walk backwards so removing an entry keeps the remaining indices valid
                                    for (int i = length; i > 0; )
                                    {
                                        int index = selectedIndices[--i];
                                        sheetName = (String)getSheetNames(
                                            UnhideFourthLevelDialog.this).
                                            getElementAt(index);
                                        if (sheetName != null)
                                        {
                                            // A name with no stored frame is left in the list
                                            // unchanged.
                                            frame = lookup.find(sheetName);
                                            if (frame != null)
                                            {
                                                try
                                                {
                                                    // Adding the frame back to the secondary desktop and
                                                    // making it visible is what unhides it.
                                                    secondary.add(frame);
                                                    frame.setVisible(true);
                                                    JInternalFrame selected = getApp(
                                                        UnhideFourthLevelDialog.
                                                        this).
                                                        getSecondaryDesktop().
                                                        getSelectedFrame();
                                                    // Maximized state carries over. If all windows are
                                                    // maximized or the selected frame is, the selected
                                                    // frame, if there is one, is restored and the
                                                    // unhidden one is maximized instead.
                                                    boolean maximized = windowState.isAllMaximized()
                                                        || selected != null && selected.isMaximum();
                                                    if (maximized && selected != null)
                                                    {
                                                        selected.setMaximum(false);
                                                    }
                                                    if (maximized)
                                                    {
                                                        frame.setMaximum(maximized);
                                                    }
                                                    // Removes the name by its index only after the
                                                    // maximize steps succeed.
                                                    getSheetNames(
                                                        UnhideFourthLevelDialog.
                                                        this).remove(index);
                                                    getListPanel(
                                                        UnhideFourthLevelDialog.
                                                        this).sheetList.
                                                        setListData(
                                                            getSheetNames(
                                                        UnhideFourthLevelDialog.this).
                                                        toArray());
                                                    getListPanel(
                                                        UnhideFourthLevelDialog.
                                                        this).selectedField.
                                                        setText("");
                                                }
                                                catch (PropertyVetoException x2)
                                                {
                                                    // Either setMaximum call can be vetoed. A veto skips
                                                    // the list update, so the name stays listed even
                                                    // though the frame is already on the desktop.
                                                    ErrorLogger.logError(
                                                        getApp(
                                                            UnhideFourthLevelDialog.
                                                            this).
                                                        getMainFrame(),
                                                        "Unhide Fourth Level",
                                                        "101",
                                                        "Error selecting a frame.");
                                                }
                                            }
                                        }
                                    }

                                }
                                else
                                {
                                    // With no selection, the warning text depends on whether any
                                    // names are listed.
                                    if (getSheetNames(
                                            UnhideFourthLevelDialog.this).
                                        size() > 0)
                                    {
                                        JOptionPane.showMessageDialog(
                                            getDialog(
                                                UnhideFourthLevelDialog.this),
                                            "Please select one of the following 4th Level below",
                                            "No 4th Level Selection",
                                            JOptionPane.WARNING_MESSAGE);
                                    }
                                    else
                                    {
                                        JOptionPane.showMessageDialog(
                                            getDialog(
                                                UnhideFourthLevelDialog.this),
                                            "You do not have a 4th Level to unhide",
                                            "No 4th Level Selection",
                                            JOptionPane.WARNING_MESSAGE);
                                    }

                                }
                            }
                            catch (InterruptedException x)
                            {
                                ErrorLogger.logError(getApp(
                                    UnhideFourthLevelDialog.this).getMainFrame(),
                                                "Unhide Fourth Level", "111",
                                                "Process Interrupted");
                            }
                            catch (InvocationTargetException x)
                            {
                                ErrorLogger.logError(getApp(
                                    UnhideFourthLevelDialog.this).getMainFrame(),
                                                "Unhide Fourth Level", "112",
                                                "Unable to continue processing");
                            }
                        }
                    }).start();
                }
                catch (AppException x)
                {
                    return;
                }
            }
        }; //openAction

        final JButton createButton = new JButton("Create");
        createButton.setToolTipText("Create New 4thlevel");
        createButton.setMnemonic('C');
        createButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        // In read-only mode, creating is blocked both here and by the disabled field.
        createButton.setEnabled(!Controller.isReadOnly());

        final JTextField field = new JTextField(10);
        field.setEnabled(!Controller.isReadOnly());
        field.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                super.keyPressed(e);
                // Pressing Enter in the field runs the same create path as clicking the button.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                    createButton.doClick();
                }
            }
        });

        createButton.addActionListener(new AbstractAction("Create")
        {
            public void actionPerformed(ActionEvent e)
            {
            	// The primary panel decides whether a name is taken: findTarget returns null when
            	// no target exists under that name.
            	ComponentGroup cgroup=getApp(UnhideFourthLevelDialog.this).
            	getPrimaryPanel();
            	
                String name = field.getText();
                // Empty text does nothing.
                if( name != null && name.length() > 0 )
                {
                
                	// The reserved-word check runs on the raw text, before lower-casing and
                	// trimming.
                	if(ReservedWords.endsWithReservedWord(name)){
               		JOptionPane.showMessageDialog(getDialog(UnhideFourthLevelDialog.
                        this), "The worksheet name you entered cannot end with "+ReservedWords.getReservedWord()+". It is a reserved word in PlanSuite",
                        "Worksheet Name error",
                       JOptionPane.ERROR_MESSAGE);
                	}else{                	
	                	// Names are stored lower-cased and trimmed, so "Sales " becomes "sales".
	                	// Text made only of spaces passes the first length check but fails the
	                	// next one, and nothing happens.
	                	name = name.toLowerCase().trim();
	                	if( name.length() > 0 )
	                	{
			   				// check to see if the name exists.
			   				if( cgroup.findTarget(name) == null )
			   				{
				   				try
				   				{
				   					// On success the name goes into both list models, the list is
				   					// rebuilt, the field is cleared, and the sheet model is marked
				   					// dirty. An InvalidNameException leaves all of these
				   					// untouched.
				   					getApp(UnhideFourthLevelDialog.this).getPrimaryPanel().addSheet(7, name, 30, 10);
				   					getSheetNames(UnhideFourthLevelDialog.this).addElement(name);
				                    hiddenSheets.addElement(name);
				                    getListPanel(UnhideFourthLevelDialog.this).sheetList.setListData(getSheetNames(UnhideFourthLevelDialog.this).toArray());
				                    field.setText("");
				   					getApp(UnhideFourthLevelDialog.this).getActiveController().getCommandBar().getSheetModel().setDirty(true);
				   				}
				   				catch(InvalidNameException x)
				   				{
				   					JOptionPane.showMessageDialog(getDialog(UnhideFourthLevelDialog.
	                                this), "The worksheet name cannot contain the following characters: / \\ ? * [ ].",
				                        "Worksheet Name error",
				                       JOptionPane.ERROR_MESSAGE);
				   				}
				   				// Now select the new item added.
					            getListPanel(UnhideFourthLevelDialog.this).sheetList.setSelectedIndex(getSheetNames(UnhideFourthLevelDialog.this).toArray().length - 1);
			   				}
			   				else
			   				{
				   				// An existing target whose name is in neither list model is
				   				// reported as a reserved name instead of a duplicate.
				   				if (getSheetNames(UnhideFourthLevelDialog.this).contains(name) ||
				                    hiddenSheets.contains(name))
				                {
				                    JOptionPane.showMessageDialog(getDialog(UnhideFourthLevelDialog.
				                        this),
				                        "<HTML>The FourthLevel worksheet <FONT COLOR=RED>" +
				                        name + "</FONT> already exists.</HTML>" +
				                        "\nPlease use another name.",
				                        "Worksheet creation error",
				                        JOptionPane.ERROR_MESSAGE);
				                	}
				                	else
				                	{			                		
				                        JOptionPane.showMessageDialog(getDialog(UnhideFourthLevelDialog.
			                                this), name +" is a reserved name, please use other name",
			                                "Worksheet creation error",
			                               JOptionPane.ERROR_MESSAGE);
				                	}
			   				}                		
	                	} //if length > 0                    
                	}
	            } //'if' name  is not null and not empty          
            }// actionPerformed
        });


        // The delete button shows only its icon, because the action's name is empty, and it gets
        // no mnemonic or bevel border.
        deleteButton = new JButton(deleteAction);
        deleteButton.setToolTipText("Delete Hidden Fourthlevel");
        deleteButton.setEnabled(!Controller.isReadOnly());

        unhideButton = new JButton(openAction);
        unhideButton.setToolTipText("Unhide Fourthlevel");
        unhideButton.setMnemonic('U');
        unhideButton.setBorder(new SoftBevelBorder(SoftBevelBorder.RAISED));
        header.add(deleteButton);
        header.add(unhideButton);
        header.addSeparator();
        header.add(field);
        header.add(createButton);

        unhideButton.setBorderPainted(true);
        createButton.setBorderPainted(true);
    }

    /**
     * A list-mode header whose text names the current file from AppState.
     */
    class FourthLevelHeader
        extends HeaderPanel
    {
        public FourthLevelHeader()
        {
            super(null, HeaderPanel.LIST_MODE);
        }

        /**
         * Left empty, because this header lays out no sheets.
         */
        public void layoutSheets(FocusTarget current, ViewOptions options)
        {}

        public String headerText()
        {
            try
            {
                return "List of Fourth Levels from " +
                    AppState.getInstance().getCurrentFile();
            } catch(AppException x)
            {
                return null;
            }
        }
    }

    /**
     * A scrollable list with an item-count title above it. Selecting a name shows its target in
     * the header, and a double-click presses unhide.
     */
    class FourthLevelListPanel
        extends JPanel
    {
        /**
         * Built on sheetNames at first; later setListData calls replace its model with array
         * snapshots.
         */
        public JList sheetList = new JList(getSheetNames(UnhideFourthLevelDialog.this));
        public JTextField selectedField = new JTextField(10);

        public FourthLevelListPanel()
        {
            setBorder(EPUI.createTitledBorder(""));
            sheetList.setFixedCellWidth(500);
            sheetList.addListSelectionListener(new SelectionHandler());

            MouseAdapter mouseAdapter = new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    if (e.getClickCount() == 2)
                    {
                        // A double-click acts on the whole current selection, just as pressing
                        // unhide does.
                        getUnhideButton(UnhideFourthLevelDialog.this).doClick();
                    }
                }
            };

            sheetList.addMouseListener(mouseAdapter);

            // The listener sits on sheetNames itself, not on the list's model, so the count stays
            // current even after setListData swaps models. contentsChanged is ignored.
            getSheetNames(UnhideFourthLevelDialog.this).addListDataListener(new
                ListDataListener()
            {
                public void contentsChanged(ListDataEvent e)
                {}

                public void intervalAdded(ListDataEvent e)
                {
                    try
                    {
                        refreshTitle(FourthLevelListPanel.this);
                    }
                    catch (RefreshException x)
                    {
                        return;
                    }
                }

                public void intervalRemoved(ListDataEvent e)
                {
                    try
                    {
                        refreshTitle(FourthLevelListPanel.this);
                    }
                    catch (RefreshException x)
                    {
                        return;
                    }
                }
            });
            // Sets the initial count before the panel is laid out.
            updateTitle();
            setLayout(new BorderLayout());
            add(getRegistry(UnhideFourthLevelDialog.this), BorderLayout.NORTH);
            add(new JScrollPane(sheetList), BorderLayout.CENTER);
        }

        /**
         * For example, 3 names gives "Select from 3 item(s) : ".
         */
        private final void updateTitle()
        {
            try
            {
                getRegistry(UnhideFourthLevelDialog.this).setText(
                    "Select from " +
                    getSheetNames(UnhideFourthLevelDialog.this).size() +
                    " item(s) : ");
            }
            catch (AppException x)
            {
                return;
            }
        }

        /**
         * A static entry point the anonymous data listener uses to reach updateTitle on a given
         * panel.
         */
        public static void refreshTitle(FourthLevelListPanel x)
        {
            x.updateTitle();
        }

        private class SelectionHandler
            implements ListSelectionListener
        {
            private SelectionHandler()
            {}

            /**
             * Runs on every selection event, including while the selection is still adjusting. It
             * copies the first selected name into selectedField and passes its target, which
             * findTarget may return as null, to the header.
             */
            public void valueChanged(ListSelectionEvent e)
            {
                Object selectedObject = sheetList.getSelectedValue();
                if (selectedObject != null)
                {
                    selectedField.setText( (String)selectedObject);
                    FocusTarget target = getApp(UnhideFourthLevelDialog.this).
                        getPrimaryPanel().
                        findTarget(selectedObject.toString());
                    getHeader(UnhideFourthLevelDialog.this).
                        showTarget(target, null,
                                     "4th Level : " + selectedObject.toString());
                }
            }
        }
    }

    /**
     * Static accessors for private fields, used by the inner and anonymous classes.
     */
    public static FourthLevelListPanel getListPanel(UnhideFourthLevelDialog x)
    {
            return x.listPanel;
    }
    public static UnhideFourthLevelDialog getDialog(UnhideFourthLevelDialog x)
    {
            return x.dialog;
    }
    public static AppState getApp(UnhideFourthLevelDialog x)
    {
            return x.app;
    }
    public static DefaultListModel getSheetNames(UnhideFourthLevelDialog x)
    {
            return x.sheetNames;
    }
    public static JButton getUnhideButton(UnhideFourthLevelDialog x)
    {
            return x.unhideButton;
    }
    public static ComponentRegistry getRegistry(UnhideFourthLevelDialog x)
    {
            return x.registry;
    }
    public static HeaderPanel getHeader(UnhideFourthLevelDialog x)
    {
            return x.header;
    }
}
