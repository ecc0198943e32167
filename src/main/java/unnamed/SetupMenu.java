/*
 * Builds the Setup menu, whose items open configuration dialogs for the active budget window, and
 * binds keyboard shortcuts to them. The constructor calls buildItems, which adds the items in menu
 * order and ends with clearShortcuts. That method empties the focused-window input map and action
 * map of every item except Captions, then rebinds each one through KeyBindings under an ActionKeys
 * name. refreshState, called from outside, registers the menu with the active controller and
 * shows, hides or enables it by active application id. Most item actions read the active
 * BudgetWindow from the shared AppState and do nothing when there is none.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class SetupMenu extends JMenu
{
	public JMenuItem budgetPreferencesItem;
	public JMenuItem globalsItem;
	public JMenuItem fringesItem;
	public JMenuItem groupsItem;
	public JMenuItem locationsItem;
	public JMenuItem setsItem;
	public JMenuItem currenciesItem;
	public JMenuItem unitsItem;
	public JMenuItem captionsItem;

	public SetupMenu()
	{
		super("Setup");
		setMnemonic(KeyEvent.VK_P);

		buildItems();

		// Only cancellation matters: focus goes back to the active controller, and
		// SetupMenuException is ignored.
		addMenuListener(new MenuListener()
		{
			public void menuSelected(MenuEvent e) {}

			public void menuDeselected(MenuEvent e) {}

			public void menuCanceled(MenuEvent e)
			{
				try
				{
					AppState.getInstance().getActiveController().restoreFocus();
				}catch(SetupMenuException sme){}				
			}
		});
	}

	/**
	 * Ids 1 and 4 to 9 enable all nine items. Id 2 falls through to 3, and both hide the whole
	 * menu. Any other id leaves it visible with enabled states unchanged; setVisible(true) comes
	 * first, so the menu reappears after leaving id 2 or 3.
	 */
	public void refreshState()
	{
		int activeID = AppState.getInstance().getActiveAppId();
		AppState.getInstance().getActiveController().registerMenu(this);
		setVisible(true);
		switch (activeID)
		{
			case 1:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				budgetPreferencesItem.setEnabled(true);
				globalsItem.setEnabled(true);
				fringesItem.setEnabled(true);
				groupsItem.setEnabled(true);
				locationsItem.setEnabled(true);
				setsItem.setEnabled(true);
				currenciesItem.setEnabled(true);
				unitsItem.setEnabled(true);
				captionsItem.setEnabled(true);
				break;
			case 2:

			case 3:
				setVisible(false);
				break;

			default:
				break;
		}
	}

	public void buildItems()
	{
		// One try block covers every item, so a SetupMenuException stops building and also skips
		// the clearShortcuts call at the end.
		try
		{
			budgetPreferencesItem = this.add(
				new JMenuItem("Budget Preferences..."));

			budgetPreferencesItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
					.getToolbarIcon());
			budgetPreferencesItem.setMnemonic(KeyEvent.VK_P);
			budgetPreferencesItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// A new preferences dialog is built on each click, owned by the main frame
						// and given the holder's owner frame, then packed, centred and shown.
						BudgetPreferencesDialog dialog =
							new BudgetPreferencesDialog(
								AppState.getInstance().getMainFrame(),
								AppState
									.getInstance()
									.getActiveController()
									.getScreen()
									.getHolder()
									.getOwnerFrame());
							dialog.pack();
							com.epservices.ui.EPUI.center(dialog);
							dialog.setVisible(true);
					}catch(SetupMenuException sme){}	
				}
			});

			captionsItem = this.add(new JMenuItem("Captions..."));
			captionsItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
					.getToolbarIcon());
			captionsItem.setMnemonic(KeyEvent.VK_A);
			captionsItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						// Captions also builds a new dialog per click, but it is shown directly
						// without pack or centring; this action runs even when there is no active
						// window.
						new CaptionsDialog(
							AppState.getInstance().getMainFrame(),
							AppState
								.getInstance()
								.getActiveController()
								.getScreen()
								.getHolder()
								.getOwnerFrame())
							.setVisible(true);
					}catch(SetupMenuException sme){}						
				}
			});
			addSeparator();
			
			globalsItem = this.add(new JMenuItem("Globals..."));
			globalsItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
					.getToolbarIcon());
			globalsItem.setMnemonic(KeyEvent.VK_G);
			globalsItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					BudgetWindow frame =
						AppState
							.getInstance()
							.getActiveController()
							.getScreen()
							.getActiveFrame();

					// The EventHandler is created lazily once and kept in AppState for reuse; this
					// happens even when there is no active frame.
					if(AppState.getInstance().getEventHandler()==null)
					{
						EventHandler h =
							new EventHandler(
								AppState.getInstance().getMainFrame());
						AppState.getInstance().setEventHandler(h);
					}
					
					if (frame != null)
					{
						// A frame without global settings is given a new GlobalSettings on first
						// use, and that object is handed to the handler.
						if (frame.getGlobalSettings() == null)
						{
							frame.setGlobalSettings(new GlobalSettings());
						}

						EventHandler eventHandler =
							AppState.getInstance().getEventHandler();
						eventHandler.setSettings(frame.getGlobalSettings());
						eventHandler.setVisible(true);
						eventHandler.getFocusTarget().requestFocus();
						AppState.getInstance().setCurrentView(
							AppState.getInstance().getEventHandler().getFocusTarget());
						// Id 10 is not among the ids refreshState lists, so a later refreshState
						// call takes its default branch and leaves the items as they are.
						AppState.getInstance().setActiveAppId(10);
						AppState.getInstance().getActiveController().setRefreshing(false);
						
						// Sends the Options menu's Units auto-complete state as a SelectionEvent,
						// matching what toggling that item sends.
						EPBudgeting.getEventDispatcher().fire(
							SelectionListener.class,
							SelectionEvent.SELECTED,
							new SelectionEvent(
								new Boolean(
									AppState
										.getInstance()
										.getActiveController().
										getOptionsMenu()
										.autoCompleteUnitItem.getState())));
					}
				}
			});

			fringesItem = this.add(new JMenuItem("Fringes..."));
			fringesItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
					.getToolbarIcon());
			fringesItem.setMnemonic(KeyEvent.VK_F);
			fringesItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					BudgetWindow frame =
						AppState
							.getInstance()
							.getActiveController()
							.getScreen()
							.getActiveFrame();
					if (frame != null)
					{
						frame.hideDialogs();
						FringesDialog dialog = frame.getFringesDialog();
						// An existing fringes dialog is closed and dropped, so the null branch
						// below always runs and each click creates and registers a new
						// FringesDialog.
						if(dialog!=null)
						{
							dialog.close();
							dialog=null;
						}
						if (dialog == null)
						{
							dialog = new FringesDialog();
							frame.addDialog(dialog);
						}
						dialog.open(
							AppState.getInstance().getMainFrame(),
							AppState
								.getInstance()
								.getActiveController()
								.getScreen()
								.getHolder()
								.getOwnerFrame());
						
						// The Units auto-complete state is sent as a ValueEvent after open and
						// before display.
						EPBudgeting.getEventDispatcher().fire(
							ValueListener.class,
							ValueEvent.VALUE_CHANGED,
							new ValueEvent(
								new Boolean(
									AppState
										.getInstance()
										.getActiveController().
										getOptionsMenu()
										.autoCompleteUnitItem.getState())));
						
						dialog.display(true);
					}
				}
			});
			
			groupsItem = this.add(new JMenuItem("Groups..."));
			groupsItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
					.getToolbarIcon());
			groupsItem.setMnemonic(KeyEvent.VK_O);
			groupsItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					BudgetWindow frame =
						AppState
							.getInstance()
							.getActiveController()
							.getScreen()
							.getActiveFrame();
					if (frame != null)
					{
						frame.hideDialogs();
						GroupsDialog dialog = frame.getGroupsDialog();
						// Unlike Fringes, an existing groups dialog is reused and reloaded instead
						// of replaced.
						if (dialog == null)
						{
							dialog = new GroupsDialog(
								AppState.getInstance().getMainFrame(),
								frame.getHolder().getOwnerFrame());
							frame.addDialog(dialog);
						} else {
							dialog.reload();
						}
						dialog.setVisible(true);
					}
				}
			});

			locationsItem = this.add(new JMenuItem("Locations..."));
			locationsItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
					.getToolbarIcon());
			locationsItem.setMnemonic(KeyEvent.VK_L);
			locationsItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try 
					{
						BudgetWindow frame =
							AppState
								.getInstance()
								.getActiveController()
								.getScreen()
								.getActiveFrame();
						if (frame != null)
						{
							frame.hideDialogs();
							LocationsDialog dialog = frame.getLocationsDialog();
							// Locations, Currencies and Sets each reuse the frame's existing
							// dialog without reloading it, creating and registering one only on
							// first use.
							if (dialog == null)
							{
								dialog = new LocationsDialog();
								frame.addDialog(dialog);
							}
							dialog.open(
								AppState.getInstance().getMainFrame(),
								frame.getHolder().getOwnerFrame());
							dialog.display(true);
						}
					} 
					catch (SetupMenuException sme){}	
				}
			});
			
			currenciesItem = this.add(new JMenuItem("Currencies..."));
			currenciesItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
					.getToolbarIcon());
			currenciesItem.setMnemonic(KeyEvent.VK_C);
			currenciesItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					try
					{
						BudgetWindow frame =
							AppState
								.getInstance()
								.getActiveController()
								.getScreen()
								.getActiveFrame();
						if (frame != null)
						{
							frame.hideDialogs();
							CurrenciesDialog dialog = frame.getCurrenciesDialog();
							if (dialog == null)
							{
								dialog = new CurrenciesDialog();
								frame.addDialog(dialog);
							}
							dialog.open(
								AppState.getInstance().getMainFrame(),
								frame.getHolder().getOwnerFrame());
							dialog.display(true);
						}
					}catch(SetupMenuException sme){}					
				}
			});

			unitsItem = this.add(new JMenuItem("Units..."));		
			unitsItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
				 	.getToolbarIcon());
			unitsItem.setMnemonic(KeyEvent.VK_U);
			
			// Units is the only item whose action is a separate class instead of an anonymous
			// listener.
			unitsItem.addActionListener(new UnitsAction());
			
			setsItem = this.add(new JMenuItem("Sets..."));
			setsItem.setIcon(
				AppState
					.getInstance()
					.getActiveController()
					.getToolbarIcon());
			setsItem.setMnemonic(KeyEvent.VK_S);
			setsItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					BudgetWindow frame =
						AppState
							.getInstance()
							.getActiveController()
							.getScreen()
							.getActiveFrame();
					if (frame != null)
					{
						frame.hideDialogs();
						SetsDialog dialog = frame.getSetsDialog();
						if (dialog == null)
						{
							dialog = new SetsDialog();
							frame.addDialog(dialog);
						}
						dialog.open(
							AppState.getInstance().getMainFrame(),
							frame.getHolder().getOwnerFrame());
						dialog.display(true);						
					}
				}
			});
			
			// Must run after every item field is assigned, because clearShortcuts dereferences
			// each of them.
			clearShortcuts();

		}catch (SetupMenuException e)
		{}
	}
	
	public void clearShortcuts()
	{
		try
		{
			// Clearing both maps first means the bind calls below start from empty maps, so
			// calling this method again replaces bindings rather than adding to them.
			budgetPreferencesItem.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			budgetPreferencesItem.getActionMap().clear();
				
			globalsItem.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			globalsItem.getActionMap().clear();
	
			fringesItem.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			fringesItem.getActionMap().clear();
			
			groupsItem.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			groupsItem.getActionMap().clear();
	
			locationsItem.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			locationsItem.getActionMap().clear();
	
			currenciesItem.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			currenciesItem.getActionMap().clear();
			
			unitsItem.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			unitsItem.getActionMap().clear();

			setsItem.getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW).clear();
			setsItem.getActionMap().clear();			
				
			// Each item is bound to the key action named by its ActionKeys entry; Captions is not
			// bound here.
			KeyBindings.getInstance().bind(budgetPreferencesItem, ActionKeys.get("SETUP_BUDGET_PREFERENCES"));
			KeyBindings.getInstance().bind(globalsItem, ActionKeys.get("SETUP_GLOBALS"));
			KeyBindings.getInstance().bind(fringesItem, ActionKeys.get("SETUP_FRINGES"));
			KeyBindings.getInstance().bind(groupsItem, ActionKeys.get("SETUP_GROUPS"));
			KeyBindings.getInstance().bind(locationsItem, ActionKeys.get("SETUP_LOCATIONS"));
			KeyBindings.getInstance().bind(currenciesItem, ActionKeys.get("SETUP_CURRENCIES"));
			KeyBindings.getInstance().bind(unitsItem, ActionKeys.get("SETUP_UNITS"));
			KeyBindings.getInstance().bind(setsItem, ActionKeys.get("SETUP_SETS"));
			
		}catch (SetupMenuException sme){}		
	}

	/**
	 * @return Returns the currenciesItem.
	 */
	public JMenuItem getCurrenciesItem()
	{
		return currenciesItem;
	}
	/**
	 * @return Returns the fringesItem.
	 */
	public JMenuItem getFringesItem()
	{
		return fringesItem;
	}
	/**
	 * @return Returns the groupsItem.
	 */
	public JMenuItem getGroupsItem()
	{
		return groupsItem;
	}
	/**
	 * @return Returns the globalsItem.
	 */
	public JMenuItem getGlobalsItem()
	{
		return globalsItem;
	}
	/**
	 * @return Returns the locationsItem.
	 */
	public JMenuItem getLocationsItem()
	{
		return locationsItem;
	}
	/**
	 * @return Returns the setsItem.
	 */
	public JMenuItem getSetsItem()
	{
		return setsItem;
	}
	/**
	 * @return Returns the unitsItem.
	 */
	public JMenuItem getUnitsItem()
	{
		return unitsItem;
	}
}
