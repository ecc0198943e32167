/*
 * A button bound to one Distributor. A click marks its document as modified, records the button as
 * pressed, asks ScreenUpdater to select the item's index, and requests focus for a given target.
 * The constructor labels the button with the item's display name and installs the inner handler,
 * which reads the fields through the static accessors. release drops these references and sets the
 * listener to null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ItemButton
  extends BaseButton
{
  private Distributor item;
  private BudgetDocument model;
  private FocusTarget focusTarget;
  /**
   * Becomes true when a click happens while a document is attached.
   */
  private boolean pressed = false;
  
  public ItemButton(Distributor item, BudgetDocument document, FocusTarget focusTarget)
  {
    super(item.getDisplayName());
    this.item = item;
    this.model = document;
    this.focusTarget = focusTarget;
    setActionListener(new ActionHandler());
  }
  
  public void release()
  {
    try
    {
      // Afterwards the button holds no item, document or focus target, and its action listener is
      // set to null.
      this.item = null;
      this.model = null;
      this.focusTarget = null;
      setActionListener(null);
    }
    catch (ActionException x) {}
  }
  
  public boolean isPressed()
  {
    return this.pressed;
  }
  
  public static BudgetDocument getModel(ItemButton button)
  {
    return button.model;
  }
  
  public static boolean setPressed(ItemButton button, boolean pressed)
  {
    try
    {
      button.pressed = pressed;
      // Returns the value just stored.
      return pressed;
    }
    catch (ActionException x) {}
    return false;
  }
  
  public static Distributor getItem(ItemButton button)
  {
    return button.item;
  }
  
  public static FocusTarget getFocusTarget(ItemButton button)
  {
    return button.focusTarget;
  }
  
  private class ActionHandler
    implements ActionListener
  {
    private ActionHandler() {}
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
      try
      {
        // With no document, the modified flag and pressed state are left alone, but the selection
        // and focus steps below still run, with a null document.
        if (ItemButton.getModel(ItemButton.this) != null)
        {
          ItemButton.getModel(ItemButton.this).setModified(true);
          ItemButton.setPressed(ItemButton.this, true);
        }
        // The event source must be an ItemButton for this cast; whether its getMode() equals 1 is
        // passed on as the boolean argument.
        ScreenUpdater.selectItem(ItemButton.getItem(ItemButton.this).getIndex(), ((ItemButton)e.getSource()).getMode() == 1, ItemButton.getModel(ItemButton.this));
        
        ItemButton.getFocusTarget(ItemButton.this).requestFocus();
      }
      catch (ActionException x) {}
    }
  }
}
