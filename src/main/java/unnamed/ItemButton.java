package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A button for one distributor item. Pressing it selects that item on screen and then hands focus
 * to the focus target.
 */
public class ItemButton
  extends BaseButton
{
  private Distributor item;
  private BudgetDocument model;
  private FocusTarget focusTarget;
  private boolean pressed = false;
  
  public ItemButton(Distributor paramDistributor, BudgetDocument paramBudgetDocument, FocusTarget paramFocusTarget)
  {
    super(paramDistributor.getDisplayName());
    this.item = paramDistributor;
    this.model = paramBudgetDocument;
    this.focusTarget = paramFocusTarget;
    setActionListener(new ActionHandler());
  }
  
  public void release()
  {
    try
    {
      // Drops every reference and the listener, so a released button keeps neither the document
      // nor the item reachable.
      this.item = null;
      this.model = null;
      this.focusTarget = null;
      setActionListener((ActionListener)null);
    }
    catch (ActionException localActionException) {}
  }
  
  public boolean isPressed()
  {
    return this.pressed;
  }
  
  public static BudgetDocument getModel(ItemButton paramItemButton)
  {
    return paramItemButton.model;
  }
  
  public static boolean setPressed(ItemButton paramItemButton, boolean paramBoolean)
  {
    try
    {
      paramItemButton.pressed = paramBoolean;
      return paramBoolean;
    }
    catch (ActionException localActionException) {}
    return false;
  }
  
  public static Distributor getItem(ItemButton paramItemButton)
  {
    return paramItemButton.item;
  }
  
  public static FocusTarget getFocusTarget(ItemButton paramItemButton)
  {
    return paramItemButton.focusTarget;
  }
  
  private class ActionHandler
    implements ActionListener
  {
    private ActionHandler() {}
    
    @Override
    public void actionPerformed(ActionEvent paramActionEvent)
    {
      try
      {
        // Without a document, the button is not marked pressed and nothing is marked modified, but
        // the selection below still runs.
        if (ItemButton.getModel(ItemButton.this) != null)
        {
          ItemButton.getModel(ItemButton.this).setModified(true);
          ItemButton.setPressed(ItemButton.this, true);
        }
        ScreenUpdater.selectItem(ItemButton.getItem(ItemButton.this).getIndex(), ((ItemButton)paramActionEvent.getSource()).getMode() == 1, ItemButton.getModel(ItemButton.this));
        
        // Focus moves only after the selection has been made.
        ItemButton.getFocusTarget(ItemButton.this).requestFocus();
      }
      catch (ActionException localActionException) {}
    }
  }
}
