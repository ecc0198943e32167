/*
 * Supplies the text, an optional store link and an opt-out checkbox for a compatibility notice, in
 * one of two variants chosen at construction. The constructor picks the message index, drops the
 * link for the export variant, and registers itself as the checkbox's listener. getDialogContents
 * hands the three pieces over as one array. Ticking or unticking the checkbox writes the
 * DISPLAY_COMPATIBILITY_DIALOG preference at once.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

public class CompatibilityNotice
  implements ItemListener
{
  public static final int UPGRADE_MESSAGE = 0;
  public static final int EXPORT_MESSAGE = 1;
  private int messageIndex;
  /**
   * Indexed by the two constants: UPGRADE_MESSAGE selects the first text and EXPORT_MESSAGE the
   * second. The version fields are read each time a notice is built.
   */
  private String[] messages = { "Due to the new feature enhancements available in this latest release, Reelplan " + EPBudgeting.currentVersion + "\n" + "is not backwards compatible with previous versions of the program.\n\n" + "To share files with users on previous versions of Reelplan, please advise\n" + "those users to update free of charge to Reelplan " + EPBudgeting.currentVersion + " at our website at:", "Due to the new feature enhancements available in this latest release,\nReelplan " + EPBudgeting.currentVersion + " is not backwards compatible with previous versions of the program.\n\n" + "To share your new Reelplan " + EPBudgeting.currentVersion + " budget file with a user of Acme Planner 6 or Classic\n" + "Reelplan, you will need to do one of the following:\n\n" + "-   Advise the recipient of your budget file to upgrade to New Reelplan 7\n" + "-   Export your budget file to Acme Planner " + EPBudgeting.previousVersion + "\n" + "-   Export  your budget file to Classic Reelplan 5.x\n\n" + "Please note that functionality available only in the newer versions of the product will be\n" + "lost when exporting to older versions of budgeting.\n\n" + "For help please contact Acme Product Support at (555) 010-0199" };
  private Hyperlink storeLink = new Hyperlink("store.example/webstore");
  private final JCheckBox doNotShowAgainBox = new JCheckBox("Do not show me this message again.");
  
  public CompatibilityNotice(int kind)
  {
    // An out-of-range kind, e.g. -1 or 2, falls back to the upgrade message instead of failing
    // later on the array.
    if ((kind >= 0) && (kind < this.messages.length)) {
      this.messageIndex = kind;
    } else {
      this.messageIndex = UPGRADE_MESSAGE;
    }
    if (this.messageIndex == EXPORT_MESSAGE) {
      // The export variant has no link, so getStoreLink returns null and so does the middle slot
      // of getDialogContents.
      this.storeLink = null;
    }
    this.doNotShowAgainBox.addItemListener(this);
  }
  
  public String getMessage()
  {
    try
    {
      return this.messages[this.messageIndex];
    }
    catch (NoticeException e) {}
    return null;
  }
  
  public Object[] getDialogContents()
  {
    try
    {
      // Always three elements in this order: message text, store link (possibly null), checkbox.
      return new Object[] { this.messages[this.messageIndex], this.storeLink, this.doNotShowAgainBox };
    }
    catch (NoticeException e) {}
    return null;
  }
  
  public Hyperlink getStoreLink()
  {
    return this.storeLink;
  }
  
  @Override
  public void itemStateChanged(ItemEvent event)
  {
    try
    {
      // The stored value is the inverse of the checkbox: selected stores false, matching the box's
      // "do not show" label, and deselected stores true again.
      if (event.getStateChange() == ItemEvent.SELECTED) {
        Preferences.getInstance().setValue("DISPLAY_COMPATIBILITY_DIALOG", false);
      } else {
        Preferences.getInstance().setValue("DISPLAY_COMPATIBILITY_DIALOG", true);
      }
    }
    catch (NoticeException e) {}
  }
}
