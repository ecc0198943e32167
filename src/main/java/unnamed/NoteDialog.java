/*
 * Modal note editor with two modes. openNoteForSelection opens batch mode over the selected rows
 * of a budget worksheet, writing one note and print setting to each noteable row; openNote edits a
 * single FocusTarget's note. The constructors store the target data, build the toolbar, text area
 * and OK/Cancel panel, then load any existing note. OK goes to saveNote, while Cancel, the window
 * close button and the DATA_NOTE keystroke all go to handleClose, which asks before dropping
 * changes. Each static opener blocks in setVisible until the dialog hides itself, then disposes
 * it.
 */
package unnamed;

import com.epservices.ui.EPCaptureKeyStroke;
import com.epservices.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NoteDialog extends JDialog {
  /**
   * True for the selection constructor and false for single-target mode; it selects which save and
   * close logic runs.
   */
  private boolean batchMode = true;
  private JDialog dialog;
  private boolean initializing = true;
  private BudgetWindow workbook;
  private FocusTarget noteTarget;
  private ArrayList items;
  /**
   * Each entry is {first row index, row count} into items, so {{4, 3}} covers rows 4, 5 and 6.
   */
  private int[][] selectedRanges;
  private boolean includeInPrint = true;
  private OkCancelPanel buttonPanel;
  private NoteEscapeKeyStroke escapeKeyStroke;
  private JTextArea noteArea;

  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;
  public static final int MODE_FOUR = 4;
  public static final int MODE_FIVE = 5;

  public static void openNoteForSelection() {

    // Does nothing unless the active template is a BudgetFrame, the selection yields ranges, and
    // the first selected row accepts notes. Rows later in the selection are filtered when saving.
    if (!(AppState.getInstance().getActiveTemplate() instanceof BudgetFrame)) {
      return;
    }

    FocusTarget noteTarget = AppState.getInstance().getCurrentView();
    int[][] sels = SelectionUtil.toRanges(SelectionUtil.selectedCells(noteTarget));
    if (sels == null) {
      return;
    }

    BudgetFrame worksheet = (BudgetFrame)AppState.getInstance().getSecondaryDesktop().
                            getSelectedFrame();
    ArrayList items = worksheet.getShownRows();
    // The first range's start row is looked up in the worksheet's shown rows, the same list the
    // dialog later saves into.
    BudgetRow budgetRow = (BudgetRow)items.get(sels[0][0]);
    if (!BudgetRow.isNoteable(budgetRow.getType())) {
      return;
    }

    // Create an open note dialog
    NoteDialog dialog = new NoteDialog(AppState.getInstance().getMainFrame(),
                                       AppState.getInstance().
                                       getActiveController().getScreen().getActiveFrame(),
                                       noteTarget, items, sels);
    // setVisible blocks on this modal dialog until saveNote or handleClose hides it; only then is
    // it disposed.
    dialog.setVisible(true);
    dialog.dispose();
    dialog = null;
  }

  public static void openNote(FocusTarget noteTarget) {
    if (noteTarget == null) {
      return;
    }
    NoteDialog dialog = new NoteDialog(AppState.getInstance().getMainFrame(),
                                       noteTarget);
    dialog.setVisible(true);
    dialog.dispose();
    dialog = null;
  }

  /**
   * Batch mode dialog for editing notes
   *
   * @param frame Frame
   * @param workbook BudgetWindow
   * @param noteTarget FocusTarget
   * @param items ArrayList
   * @param sels int[][]
   */
  private NoteDialog(Frame frame, BudgetWindow workbook, FocusTarget noteTarget,
                     ArrayList items, int[][] sels) {
    super(frame, true);
    this.setTitle("Note");
    initializing = true;
    dialog = this;
    this.workbook = workbook;
    this.noteTarget = noteTarget;
    this.items = items;
    this.selectedRanges = sels;
    // selectedRanges and items must be assigned first, because this check reads them. The checkbox
    // starts ticked if some noteable selected row is included in print.
    includeInPrint = hasIncludedItems();

    this.setResizable(false);
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    // buildLayout creates noteArea, so it must run before the note text is set below.
    buildLayout();

    pack();

    EPUI.center(this);

    initializing = false;

    // If a single row is selected, open its note
    if (sels.length == 1 && sels[0][1] == 1) {
      BudgetRow row = (BudgetRow)items.get(sels[0][0]);
      noteArea.setText(row.getNoteText());

      // If the selected row has a title, add it to the dialog's title
      if (row.getTitle() != null && row.getTitle().trim().length() > 0) {
        this.setTitle("Note for " + row.getTitle());
      }
    }
  }

  /**
   * Single item edit mode
   *
   * Batch mode disabled
   *
   * @param frame Frame
   * @param noteTarget FocusTarget
   */
  private NoteDialog(Frame frame, FocusTarget noteTarget) {
    super(frame, true);
    this.setTitle("Note");
    batchMode = false;
    dialog = this;
    this.noteTarget = noteTarget;
    // The checkbox starts from the target's own print setting.
    includeInPrint = noteTarget.isIncludeInPrint();

    this.setResizable(false);
    this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

    buildLayout();

    pack();

    EPUI.center(this);

    // Show the target's current note
    noteArea.setText(noteTarget.getNoteText());
  }

  private final void buildLayout() {

    // Add the tool bar
    getContentPane().add(new NoteToolBar(), BorderLayout.NORTH);

    // Add the content panel
    getContentPane().add(new NoteContentPanel(), BorderLayout.CENTER);

    // Register the note key stroke
    escapeKeyStroke = new NoteEscapeKeyStroke(this);

    // Add a window listener
    addWindowListener(new WindowAdapter() {
        public void windowOpened(WindowEvent e) {
          super.windowOpened(e);
          noteArea.requestFocus();
        }

        // Because the default close operation does nothing, the title-bar close button only closes
        // the dialog when handleClose allows it.
        public void windowClosing(WindowEvent e) {
          super.windowClosing(e);
          handleClose();
        }
    });
  }

  private final void saveNote() {
    // Hiding the dialog ends the modal wait in the opener, which then disposes it.
    dialog.setVisible(false);

    if (batchMode) {
      String note = noteArea.getText();
      // A blank note becomes null, which clears each row's note and resets its print flag to true
      // instead of using the checkbox.
      if (note != null && note.trim().length() == 0) {
        note = null;
      }
      for (int k = 0; k < selectedRanges.length; k++) {
        for (int i = selectedRanges[k][0];
             i < selectedRanges[k][0] + selectedRanges[k][1]; i++) {
          BudgetRow row = (BudgetRow)items.get(i);
          if (BudgetRow.isNoteable(row.getType())) {
            // new String gives every row its own String instance.
            row.setNoteText(note == null ? note : new String(note));
            if (note == null) {
              row.setIncludeInPrint(true);
            } else {
              row.setIncludeInPrint(includeInPrint);
            }

            workbook.getModel().setDirty(true);
            BudgetFrame worksheet = workbook.getFrame();
            // Column that carries the note indicator depends on the worksheet kind
            int noteColumn = 0;
            if (worksheet instanceof BudgetLevelFrame) {
              noteColumn = 1;
            } else if (worksheet instanceof CategoryFrame) {
              noteColumn = 1;
            } else {
              noteColumn = 6;
            }

            // The flag call receives row index i, the column picked above, and true when the note
            // was cleared or false when one was written.
            noteTarget.setCellFlag(i, noteColumn, FocusTarget.NOTE_FLAG, (note == null));
          }
        }
      }
      // One repaint covers all rows updated in the loops.
      noteTarget.repaint();
    } else {
      // Single mode writes only when the text or print setting changed. The text is compared and
      // stored as typed, so blank text is kept here rather than turned into null.
      if (!noteArea.getText().equals(noteTarget.getNoteText()) ||
          noteTarget.isIncludeInPrint() != includeInPrint) {
        // Mark the sheet as modified
        AppState.getInstance().getActiveController().getBudget().getSheet().setDirty(true);
        // Save the text and print options in the note target component
        noteTarget.setNoteText(noteArea.getText());
        noteTarget.setIncludeInPrint(includeInPrint);
      }
    }
  }

  /**
   * Blank text counts as no note. If confirmDiscard returns NO_OPTION the dialog stays open.
   * Otherwise the keystroke is unregistered from the target and the dialog, and the dialog hides
   * without saving.
   */
  private final void handleClose() {
    String noteText = noteArea.getText();
    if (noteText != null && noteText.trim().length() == 0) {
      noteText = null;
    }
    if (batchMode) {
      // For a single-row selection, the row's current note is the baseline; a row that is not
      // noteable closes without a prompt. For several rows the baseline is the empty note.
      if (selectedRanges.length == 1 && selectedRanges[0][1] == 1) {
        BudgetRow row = (BudgetRow)items.get(selectedRanges[0][0]);

        if (BudgetRow.isNoteable(row.getType())) {
          if (confirmDiscard(row.getNoteText(), noteText) == JOptionPane.NO_OPTION) {
            return;
          }
        }
      } else {
        if (confirmDiscard(null, noteText) == JOptionPane.NO_OPTION) {
          return;
        }
      }
    } else {
      if (confirmDiscard(noteTarget.getNoteText(), noteText) == JOptionPane.NO_OPTION) {
        return;
      }
    }

    ReservedWords.unregister(noteTarget, escapeKeyStroke);
    ReservedWords.unregister(this, escapeKeyStroke);
    dialog.setVisible(false);
  }

  /**
   * Returns NO_OPTION only when the user answers No; no change, Yes, or closing the prompt all
   * give -1, which callers treat as permission to close. With an old note, null new text is
   * compared as "", so old "" and new null count as unchanged, while old "a" and new "a " differ
   * and prompt. With no old note, any non-empty new text prompts.
   */
  private final int confirmDiscard(String oldText, String newText) {
    if (oldText != null) {
      if (!oldText.equals((newText == null) ? "" : newText)) {
        StringBuffer b = new StringBuffer();
        b.append(
            "Changes have been made to the Note. Do you really want to cancel?");
        int confirm = JOptionPane.showConfirmDialog(this, b.toString(),
            "Change Reminder",
            JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (confirm == JOptionPane.NO_OPTION) {
          return confirm;
        }
      }
    } else if (newText != null && newText.length() > 0) {
      StringBuffer b = new StringBuffer();
      b.append(
          "Changes have been made to the Note. Do you really want to cancel?");
      int confirm = JOptionPane.showConfirmDialog(this, b.toString(),
                                                  "Change Reminder",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE);
      if (confirm == JOptionPane.NO_OPTION) {
        return confirm;
      }
    }

    return -1;
  }

  private final boolean isInputValid() {
    return true;
  }

  /**
   * Scans the rows in the ranges and returns true at the first noteable row whose print flag is
   * set. A selection with no noteable rows gives false, so the checkbox starts cleared.
   */
  private final boolean hasIncludedItems() {
    for (int k = 0; k < selectedRanges.length; k++) {
      for (int i = selectedRanges[k][0];
           i < selectedRanges[k][0] + selectedRanges[k][1]; i++) {
        BudgetRow row = (BudgetRow)items.get(i);
        if (BudgetRow.isNoteable(row.getType())) {
          if (row.isIncludeInPrint()) {
            return true;
          }
        }
      }
    }

    return false;
  }

  /**
   * Bound to the key code and modifiers registered for DATA_NOTE; pressing it routes to
   * handleClose, the same path as Cancel.
   */
  private class NoteEscapeKeyStroke extends EPCaptureKeyStroke {
    public NoteEscapeKeyStroke(Container dialog) {
      super(dialog, ActionKeys.get("DATA_NOTE").getKeyCode(),
            ActionKeys.get("DATA_NOTE").getModifiers());
    }

    public void captureKeyStroke(KeyEvent e) {
      handleClose();
    }
  }

  private class NoteToolBar extends ToolBarBase {
    public NoteToolBar() {
      super();
      this.setFloatable(false);

      // Clear only empties the text area; nothing is saved until OK.
      AbstractAction clear = new AbstractAction("",
          new ImageIcon(EPUI.getImage("common/refresh16.png"))) {
        public void actionPerformed(ActionEvent e) {
          noteArea.setText("");
          noteArea.requestFocus();
        }
      };
      JButton clearButton = new JButton();
      clearButton.setAction(clear);
      clearButton.setToolTipText("Clear Note");
      final JCheckBox includeCheckBox = new JCheckBox("Include in Print Report");
      // Reads includeInPrint, so each constructor sets it before calling buildLayout.
      includeCheckBox.setSelected(includeInPrint);
      includeCheckBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // In batch mode the checkbox changes includeInPrint only when the selection holds at
          // least one noteable row; otherwise the stored value stays as it was.
          if (batchMode) {
            for (int k = 0; k < selectedRanges.length; k++) {
              for (int i = selectedRanges[k][0]; i < selectedRanges[k][0] + selectedRanges[k][1];
                  i++) {
                BudgetRow row = (BudgetRow)items.get(i);
                if (BudgetRow.isNoteable(row.getType())) {
                  includeInPrint = includeCheckBox.isSelected();
                }
              }
            }
          } else {
            includeInPrint = includeCheckBox.isSelected();
          }

        }
      });
      add(includeCheckBox);
      addSeparator();
      add(clearButton);
    }
  }

  private class NoteContentPanel extends JPanel {
    public NoteContentPanel() {
      super();
      setLayout(new BorderLayout());

      add(new NoteTextPanel(), BorderLayout.CENTER);
      add(new NoteButtonPanel(), BorderLayout.SOUTH);
    }

    private class NoteButtonPanel extends OkCancelPanel {
      public NoteButtonPanel() {
        super();
        buttonPanel = this;
        // okButton and cancelButton come from OkCancelPanel. OK saves, and Cancel takes the same
        // confirm path as closing the window.
        okButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            saveNote();
          }
        });
        cancelButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            handleClose();
          }
        });
      }
    }

    private class NoteTextPanel extends JPanel {
      public NoteTextPanel() {
        // The 10 rows by 40 columns size sets the preferred size that pack uses.
        noteArea = new JTextArea(10, 40);
        JScrollPane scrollPane = new JScrollPane(noteArea);
        JScrollBar vBar = scrollPane.createVerticalScrollBar();
        // Each unit scroll of the vertical bar moves 15 pixels.
        vBar.setUnitIncrement(15);
        scrollPane.setVerticalScrollBar(vBar);

        add(scrollPane);

        noteArea.setLineWrap(true);
        noteArea.setWrapStyleWord(true);
        noteArea.setFont(new Font("Century Gothic", Font.PLAIN, 14));
      }
    }
  }
}
