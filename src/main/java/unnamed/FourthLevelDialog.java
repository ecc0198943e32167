/*
 * Modal dialog that asks for a name and registers it as a new level. The OK button runs
 * addFourthLevel, which trims the text and checks the lowercased result against the active sheet's
 * name list. If the name is new, the lowercased name is passed to the hidden sheet lookup and the
 * dialog closes. Cancel just disposes the dialog.
 */
package unnamed;

import com.epservices.ui.EPUI;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FourthLevelDialog extends JDialog {
  private JTextField nameField;
  private OkCancelPanel buttons;

  public FourthLevelDialog(JFrame frame) {
    super(frame,"New 4th Level",true);

    JLabel label = new JLabel("Enter 4th Level Name : ");

    nameField = new JTextField(20);
    buttons = new OkCancelPanel();

    Box row = Box.createHorizontalBox();
    row.add(label);
    row.add(nameField);
    JPanel panel = new JPanel();
    panel.add(row);
    panel.setBorder(EPUI.createTitledBorder(""));

    Container container = getContentPane();
    // A vertical BoxLayout stacks the bordered name row above the OK/Cancel panel.
    container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
    container.add(panel);
    container.add(buttons);

    buttons.getOkButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        addFourthLevel();
      }
    });
    buttons.getCancelButton().addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
  }

  public JTextField getNameField() {
    return this.nameField;
  }

  public OkCancelPanel getButtons() {
    return this.buttons;
  }

  /**
   * A blank entry does nothing and leaves the dialog open. The duplicate test lowercases the
   * trimmed text before calling contains, so "Rent " and "rent" are looked up as the same name. A
   * match shows an error and keeps the dialog open for another try.
   */
  private final void addFourthLevel() {

    DefaultListModel fourthLevels = AppState.getInstance().getActiveController().
        getBudget().getSheet().getNameList();
    String fourthLevelName = nameField.getText();
    if (fourthLevelName != null) {
      fourthLevelName = fourthLevelName.trim();
      if (fourthLevelName == null || fourthLevelName.trim().length() == 0) {
        //Name must be entered
      } else if (fourthLevels.contains(fourthLevelName.trim().toLowerCase())) {
        JOptionPane.showMessageDialog(this,
                                      "<HTML>The FourthLevel worksheet <FONT COLOR=RED>" +
                                      fourthLevelName.trim() +
                                      "</FONT> already exists.</HTML>" +
                                      "\nPlease use another name.",
                                      "Worksheet creation error",
                                      JOptionPane.ERROR_MESSAGE);
      } else {
        // Only the lookup receives the new name; the list read above is not changed here. The
        // dialog is disposed after the add, so it stays up if addLevel throws.
        AppState.getInstance().getActiveController().getHiddenSheetLookup().addLevel(
            fourthLevelName.trim().toLowerCase());
        this.dispose();
      }
    }
  }
}
