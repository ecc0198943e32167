/*
 * Builds the Options menu of a Swing desktop application and keeps its toggles in step with stored
 * preferences and the live UI. The constructor first calls buildMenu to create every item and
 * listener. It then reads each saved preference key and sets the matching check box, so the item
 * fields must exist before any state is restored. Most toggle listeners apply the change through
 * the shared AppState singleton or the application's event dispatcher, and every check-box
 * listener writes the new value back under the same preference key. updateEnabledState is called
 * from outside to enable items by active application id, and menuCanceled returns focus to the
 * active controller.
 */
package unnamed;

import com.epservices.apps.epbudgeting.EPBudgeting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * This class is responsible for the Options menu and everything associated
 * with it.
 * 
 **/

public class OptionsMenu
	extends JMenu
	implements MenuListener
{

	public JMenuItem securityItem;
	public JMenuItem saveReminderItem;
	private JCheckBoxMenuItem welcomeScreenItem;
	/**
	 * Starts null; updateEnabledState touches it only when it is not null.
	 */
	private Workspace workspace = null;
	/**
	 * Shared preferences singleton: the constructor reads startup state from it, and the listeners
	 * write to it through getPreferences.
	 */
	private Preferences preferences = Preferences.getInstance();
	public JMenuItem paginateItem;
	public JMenu autoCompleteMenu;
	public JMenu keyboardShortcutsMenu;
	/**
	 * Holds the two keyboard-scheme radio items so that selecting one deselects the other.
	 */
	public ButtonGroup shortcutGroup = new ButtonGroup();
	public JRadioButtonMenuItem defaultShortcutItem;
	public JRadioButtonMenuItem classicShortcutItem;
	public JCheckBoxMenuItem autoCompleteUnitItem;
	public JCheckBoxMenuItem autoCompleteRateItem;
	public JCheckBoxMenuItem autoCompleteAmountItem;
	public JCheckBoxMenuItem autoCompleteXItem;

	public JCheckBoxMenuItem tabNavigatorItem;
	public JCheckBoxMenuItem statusBarItem;
	public JCheckBoxMenuItem singleDocumentItem;
	public JCheckBoxMenuItem scrollWrapItem;
	public JCheckBoxMenuItem largeIconsItem;
	public JCheckBoxMenuItem showGridItem;

	/** 
	 * Constructor
	 * 
	 */
	public OptionsMenu()
	{
		super("Options");
		this.setMnemonic(KeyEvent.VK_N);

		// Must run before the preference reads below, which dereference the item fields; if
		// buildMenu stops on a BudgetMenuException, items after that point are never created.
		buildMenu();
		
		// Registers this menu as its own MenuListener; of the three callbacks only menuCanceled
		// does anything.
		addMenuListener(this);

		String str = null;
		boolean currentSetting = true;
		
		// A missing key keeps the default of true; any stored value is trimmed and upper-cased and
		// must equal "TRUE", so " true " gives true and "yes" gives false.
		str = preferences.getValue("SINGLEDOC");
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("TRUE")) ? true : false;
		} 			
		// setState only changes the check mark and fires no ActionEvent, so the single-document
		// listener, which rearranges windows, does not run at startup.
		singleDocumentItem.setState(currentSetting);

		str = preferences.getValue("STATUSBAR");
		currentSetting = true;
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("TRUE")) ? true : false;
		} 			
		statusBarItem.setState(currentSetting);
		
		str = preferences.getValue("TABNAVIGATOR");
		currentSetting = true;
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("TRUE")) ? true : false;
		} 
		tabNavigatorItem.setState(currentSetting);

		//...also set the default for scroll wrap
		str = preferences.getValue("SCROLL_WRAP");
		// With a current key scheme whose name starts with "mmb", scroll wrap is forced off and
		// disabled whatever the stored value; otherwise the usual TRUE/default-true rule applies.
		if(KeyBindings.getInstance().getCurrentScheme().startsWith("mmb"))
		{
			scrollWrapItem.setState(false);
			scrollWrapItem.setEnabled(false);
		} else {
			currentSetting = true;
			if (str != null)
			{
				currentSetting = (str.trim().toUpperCase().equals("TRUE")) ? true : false;
			} 
			scrollWrapItem.setState(currentSetting);
		}


		//...also set the default for large icons		
		str = preferences.getValue("LARGE_ICON");		
		if (str != null)
		{
			if (str.trim().toUpperCase().equals("TRUE"))
			{
				// Large icons is the only setting restored with doClick, which fires its action
				// listener: the toolbar switches to large icons and "TRUE" is written back. A
				// missing or other value leaves the default unchecked state and the toolbar
				// unchanged.
				largeIconsItem.doClick(); 		
			}
		}

		//...also set the default for show grid
		str = preferences.getValue("SHOW_GRID");
		// The grid setting defaults to off when the key is missing.
		currentSetting = false;
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("TRUE")) ? true : false;
		} 
		showGridItem.setState(currentSetting);		
		// Passes the grid state to the same AppState.setModified call the grid listener makes, so
		// startup matches a manual toggle.
		AppState.getInstance().setModified(currentSetting);
		
		
		//...also set the default for auto complete autoCompleteUnitItem
		str = preferences.getValue("AUTOCOMPLETE_UNIT");
		// The auto-complete keys turn on only for a value that trims and upper-cases to "T": "t"
		// gives true, while "TRUE" and a missing key give false.
		currentSetting = false;
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("T")) ? true : false;
		} 
		// As with the other setState calls, no ActionEvent fires, so no auto-complete event is
		// dispatched at startup.
		autoCompleteUnitItem.setState(currentSetting);		

		//...also set the default for auto complete autoCompleteRateItem
		str = preferences.getValue("AUTOCOMPLETE_RATE");
		currentSetting = false;
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("T")) ? true : false;
		} 
		autoCompleteRateItem.setState(currentSetting);				

		//...also set the default for auto complete autoCompleteAmountItem
		str = preferences.getValue("AUTOCOMPLETE_AMOUNT");
		currentSetting = false;
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("T")) ? true : false;
		} 
		autoCompleteAmountItem.setState(currentSetting);

		//...also set the default for auto complete autoCompleteXItem
		str = preferences.getValue("AUTOCOMPLETE_X");
		currentSetting = false;
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("T")) ? true : false;
		} 
		autoCompleteXItem.setState(currentSetting);

		str = preferences.getValue("WELCOME_SCREEN");
		
		currentSetting = false; // -> not visible by default
		
		if (str != null)
		{
			currentSetting = (str.trim().toUpperCase().equals("TRUE")) ? true : false;
		} 
		welcomeScreenItem.setState(currentSetting);
		
	}

	/** 
	 * Gets the workspace.
	 * 
	 * @return Workspace
	 */
	public Workspace getWorkspace()
	{
		return workspace;
	}

	/** 
	 * Is Single Document.
	 * 
	 * @return boolean
	 */
	public boolean isSingleDocument()
	{
		// Read by the single-document listener, both to pass the mode to the active controller and
		// to choose between showing documents and hiding and tiling them; it returns false if
		// BudgetMenuException is thrown.
		try
		{
			return singleDocumentItem.getState();
		}
		catch (BudgetMenuException e)
		{
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.MenuListener#menuSelected(javax.swing.event.MenuEvent)
	 */
	public void menuSelected(MenuEvent evt)
	{
	}

	/* (non-Javadoc)
	 * @see javax.swing.event.MenuListener#menuDeselected(javax.swing.event.MenuEvent)
	 */
	public void menuDeselected(MenuEvent evt)
	{		
	}	

	/* (non-Javadoc)
	 * @see javax.swing.event.MenuListener#menuCanceled(javax.swing.event.MenuEvent)
	 */
	public void menuCanceled(MenuEvent evt)
	{
		try
		{
			// Closing the menu without a choice hands focus back to the active controller; a
			// BudgetMenuException here is ignored.
			AppState.getInstance().getActiveController().restoreFocus();
		}catch(BudgetMenuException bfe){}		
	}

	/** 
	 * Builds the menu and everything under it.
	 * 
	 */
	public void buildMenu()
	{
		// Items are added in display order inside one try block, and a BudgetMenuException at any
		// step ends building silently. Several icons come from the active controller, so AppState
		// must already have one when this runs.
		try
		{
			securityItem = add(new JMenuItem("Security..."));
			securityItem.setIcon(IconLoader.getInstance().load("common/lock16.png"));
			securityItem.setMnemonic(KeyEvent.VK_S);
			securityItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							// The dialog is owned by the main frame and also gets the owner frame
							// of the active screen's holder; it is packed, centred, shown, and
							// disposed once setVisible returns.
							SecurityDialog securityDialog =
								new SecurityDialog(
									AppState.getInstance().getMainFrame(),
            						AppState.getInstance().getActiveController().getScreen().getHolder().getOwnerFrame());
							securityDialog.pack();
							com.epservices.ui.EPUI.center(securityDialog);
							securityDialog.setVisible(true);
							securityDialog.dispose();
						}catch(BudgetMenuException bfe){}
					}
			});
			saveReminderItem = add(new JMenuItem("Save Reminder..."));
			saveReminderItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
			saveReminderItem.setMnemonic(KeyEvent.VK_A);
			saveReminderItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try	{
								ReminderDialog dialog = 
									new ReminderDialog(AppState.getInstance().getMainFrame());
								dialog.pack();
								com.epservices.ui.EPUI.center(dialog);
								dialog.setVisible(true);
						}catch(BudgetMenuException bfe){}
					}
			});
			paginateItem = add(new JMenuItem("Paginate"));
			paginateItem.setIcon(AppState.getInstance().getActiveController().getToolbarIcon());
			paginateItem.setMnemonic(KeyEvent.VK_P);
			paginateItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Paginates the active holder's layout, or the report viewer's when that
						// layout is null. The origin is reset to (0,0) and the margins set to
						// (-3,-3) before PageBreaker.paginate runs, and the screen is refreshed
						// afterwards.
						PageLayout holder = AppState.getInstance().getActiveController().getScreen().getHolder().getLayout();
						if(holder == null)
						{
							holder = AppState.getInstance().getReportViewer();
						}
						holder.setOrigin(new PageOffset(0,0));
						holder.setMargins(new PageOffset(-3,-3));
						PageBreaker.paginate(holder);
						ScreenUpdater.refresh();
					}
			});
			
			addSeparator();		
			
			// Created checked; the constructor then replaces the check state with the stored
			// preference.
			singleDocumentItem = (JCheckBoxMenuItem)(add(new JCheckBoxMenuItem("    Single Document",true)));
				
			singleDocumentItem.setMnemonic(KeyEvent.VK_I);
			singleDocumentItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Pushes the mode to the active controller, then shows documents when
						// checked, or hides and tiles them when unchecked. It saves "TRUE"/"FALSE"
						// and finally returns focus to the active frame's panel component.
						AppState.getInstance().getActiveController().getActive().setSingleDocument(isSingleDocument());
						if (isSingleDocument())
						{
							BudgetWindow.showDocuments();
						} else {
							BudgetWindow.hideDocuments();
							BudgetWindow.tileDocuments();			
						}							
						Preferences pref = getPreferences(OptionsMenu.this);			
						pref.setValue("SINGLEDOC",	singleDocumentItem.getState() ? "TRUE" : "FALSE");
						
				      	AppState.getInstance().getActiveController().getScreen().getActiveFrame().getPanel().getComponent().requestFocus();
					}
				}
			);


			tabNavigatorItem = (JCheckBoxMenuItem)(this.add(new JCheckBoxMenuItem("    Tab Navigator",true)));
			tabNavigatorItem.setMnemonic(KeyEvent.VK_T);
			tabNavigatorItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// The check state directly drives the tabbed pane's visibility.
						AppState.getInstance().getTabbedPane().setVisible(tabNavigatorItem.getState());
						Preferences pref = getPreferences(OptionsMenu.this);			
						pref.setValue("TABNAVIGATOR",	tabNavigatorItem.getState() ? "TRUE" : "FALSE");
					}
				}
			);

			statusBarItem = (JCheckBoxMenuItem)(this.add(new JCheckBoxMenuItem("    Budget Statusbar",true)));
			statusBarItem.setMnemonic(KeyEvent.VK_B);
			statusBarItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// This check box controls the command bar's visibility, and its value is
						// stored under "STATUSBAR".
						AppState.getInstance().getCommandBar().setVisible(statusBarItem.getState());
						Preferences pref = getPreferences(OptionsMenu.this);
						String value = statusBarItem.getState() ? "TRUE" : "FALSE";			
						pref.setValue("STATUSBAR", value);
					}
				}
			);

			scrollWrapItem = (JCheckBoxMenuItem) (this.add(new JCheckBoxMenuItem("    Scroll Wrap",true)));
			scrollWrapItem.setMnemonic(KeyEvent.VK_W);
			scrollWrapItem.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) 
					{
						try
						{
							// The preference is saved first, then every BudgetWindow on the
							// desktop gets the new setting; other internal frames are skipped.
							Preferences pref = getPreferences(OptionsMenu.this);
							String value = scrollWrapItem.getState() ? "TRUE" : "FALSE";
							pref.setValue("SCROLL_WRAP", value);
							
							//...to take action if open budgets
							JInternalFrame[] frames = AppState.getInstance().getMainDesktop().getAllFrames();
							for (int i = 0; i < frames.length; i++) 
							{
								JInternalFrame f = frames[i];
								if (f instanceof BudgetWindow)
								{
				 					((BudgetWindow)f).getPageView().setScrollWrap(scrollWrapItem.getState());
								}
							}
						}catch(BudgetMenuException bfe){}
					}
				}
			);
			largeIconsItem = (JCheckBoxMenuItem) (this.add(new JCheckBoxMenuItem("    Large Toolbar Icons", false)));
			largeIconsItem.setMnemonic(KeyEvent.VK_R);
			largeIconsItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						AppState.getInstance().getActiveController().getToolbar().setLargeIcons(largeIconsItem.getState());
						Preferences pref = getPreferences(OptionsMenu.this);			
						pref.setValue("LARGE_ICON",	largeIconsItem.getState() ? "TRUE" : "FALSE");
					}
				}
			);
			showGridItem = (JCheckBoxMenuItem) (this.add(new JCheckBoxMenuItem("    Show Grid Lines", false)));			
			showGridItem.setMnemonic(KeyEvent.VK_G);
			
			showGridItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						// Every component in each document group of the active window, and the
						// budget windows, are repainted, so the grid change shows at once.
						AppState.getInstance().setModified(showGridItem.getState());						
						// Each value in the active screen's documents map is cast to
						// BudgetDocument, and every member of its component group is repainted by
						// index.
						Iterator it = 
							AppState.getInstance()
								.getActiveController()
								.getScreen()
								.getDocuments().values().iterator();														
						while(it.hasNext())	
						{
							 ComponentGroup docGroup = 
								((BudgetDocument)it.next()).getGroup();		
						     for (int j = 0; j < docGroup.size(); j++)
						     {
						       docGroup.get(j).repaint();
						     }
						}						
						// The desktop is repainted too, so windows outside the document groups
						// also pick up the change.
						AppState.getInstance().getMainDesktop().repaint();
						Preferences pref = getPreferences(OptionsMenu.this);			
						pref.setValue("SHOW_GRID",	showGridItem.getState() ? "TRUE" : "FALSE");						
					}
				}
			);
			
			keyboardShortcutsMenu = (JMenu) this.add(new JMenu("    Keyboard Shortcuts"));
			defaultShortcutItem = new JRadioButtonMenuItem("Default");
			classicShortcutItem = new JRadioButtonMenuItem("Classic MMB");
			// Scheme ids are a prefix plus a platform suffix, for example "epb.pc" or "mmb.apple"
			// on a Mac. The name is the only thing that tells the two items apart, since both
			// share the KeyBindings instance as action listener.
			String suffix = ".pc";
			if(EPBudgeting.isMac())
			{
				suffix = ".apple";
			}
			defaultShortcutItem.setName("epb"+suffix);
			defaultShortcutItem.addActionListener(KeyBindings.getInstance());
			classicShortcutItem.setName("mmb"+suffix);
			classicShortcutItem.addActionListener(KeyBindings.getInstance());
			// A stored scheme starting with "mmb." preselects Classic and anything else preselects
			// Default; the constructor and updateEnabledState test the current scheme for "mmb"
			// without the dot.
			if(
				Preferences
					.getInstance()
					.getValue(KeyBindings.SCHEME_KEY)
					.startsWith("mmb."))
			{
				classicShortcutItem.setSelected(true);
			} else {
				defaultShortcutItem.setSelected(true);
			}
			// Adding both items to the group keeps at most one selected from here on.
			shortcutGroup.add(defaultShortcutItem);
			shortcutGroup.add(classicShortcutItem);
			keyboardShortcutsMenu.add(defaultShortcutItem);
			keyboardShortcutsMenu.add(classicShortcutItem);
			
			// Each auto-complete item fires a BooleanEvent with its own constant: Amount TERTIARY,
			// Units PRIMARY, X QUATERNARY, Rates SECONDARY. The submenu lists them in that order.
			autoCompleteMenu = (JMenu) (this.add(new JMenu("    Auto Complete")));			
			autoCompleteAmountItem = (JCheckBoxMenuItem)(autoCompleteMenu.add(new JCheckBoxMenuItem("    Amount")));
			autoCompleteAmountItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							EPBudgeting.getEventDispatcher().fire(
								BooleanListener.class, 
								BooleanEvent.TERTIARY,
								new BooleanEvent(new Boolean(autoCompleteAmountItem.getState())));
							Preferences pref = getPreferences(OptionsMenu.this);			
							pref.setValue("AUTOCOMPLETE_AMOUNT", autoCompleteAmountItem.isSelected());
						}catch(BudgetMenuException bfe){}
					}
				}
			);
			autoCompleteUnitItem =  (JCheckBoxMenuItem)(autoCompleteMenu.add (new JCheckBoxMenuItem ("    Units")));
			autoCompleteUnitItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							EPBudgeting.getEventDispatcher().fire(
								BooleanListener.class, 
								BooleanEvent.PRIMARY,
							    new BooleanEvent(new Boolean(autoCompleteUnitItem.getState())));		
							// Units alone also fires a SelectionEvent carrying the same state, the
							// same event the Globals action in the Setup menu sends.
							EPBudgeting.getEventDispatcher().fire(SelectionListener.class,
								SelectionEvent.SELECTED,
								new SelectionEvent(new Boolean(autoCompleteUnitItem.getState())));
							Preferences pref = getPreferences(OptionsMenu.this);			
							pref.setValue("AUTOCOMPLETE_UNIT", autoCompleteUnitItem.isSelected());							
						}catch(BudgetMenuException bfe){}
					}
				}
			);
			autoCompleteXItem = (JCheckBoxMenuItem)(autoCompleteMenu.add(new JCheckBoxMenuItem("    X")));
			autoCompleteXItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							EPBudgeting.getEventDispatcher().fire(
								BooleanListener.class,
								BooleanEvent.QUATERNARY,
								new BooleanEvent(new Boolean(autoCompleteXItem.getState())));							
							Preferences pref = getPreferences(OptionsMenu.this);			
							pref.setValue("AUTOCOMPLETE_X", autoCompleteXItem.isSelected());
						}catch(BudgetMenuException bfe){}
					}
				}
			);   			
			autoCompleteRateItem = (JCheckBoxMenuItem) (autoCompleteMenu.add(new JCheckBoxMenuItem("    Rates")));
			autoCompleteRateItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						try
						{
							EPBudgeting.getEventDispatcher().fire(
								BooleanListener.class,
								BooleanEvent.SECONDARY,
								new BooleanEvent(new Boolean(autoCompleteRateItem.getState())));							
							Preferences pref = getPreferences(OptionsMenu.this);			
							pref.setValue("AUTOCOMPLETE_RATE", autoCompleteRateItem.isSelected());
						}catch(BudgetMenuException bfe){}
					}
				}
			);
			
			// Created unchecked to match the default of hidden; the listener reaches the item
			// through the static getter.
			welcomeScreenItem = (JCheckBoxMenuItem) (add(new JCheckBoxMenuItem("    Welcome Screen", false)));						
			welcomeScreenItem.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Preferences pref = getPreferences(OptionsMenu.this);			
						pref.setValue("WELCOME_SCREEN",
										getWelcomeScreenItem(OptionsMenu.this).getState() ? "TRUE" : "FALSE");						
					}
				}
			);
		}catch (BudgetMenuException e){}
	}

	/** 
	 * Updates the enabled state of this and its children.
	 * 
	 * 
	 */
	public void updateEnabledState()
	{
		// Registers this menu with the active controller on every call. Ids 1 and 4 to 9 enable
		// the budget items and reset the tab-navigator and status-bar checks from the real
		// visibility of the tabbed pane and command bar, not from preferences.
		int activeID = AppState.getInstance().getActiveAppId();
		AppState.getInstance().getActiveController().registerMenu(this);
		if(this.workspace!=null)
		{
			workspace.setEnabled(true);
		}
		switch (activeID)
		{
			case 1 :
			case 4 :
			case 5 :
			case 6 :
			case 7 :
			case 8 :
			case 9 :
				tabNavigatorItem.setEnabled(true);
				tabNavigatorItem.setState(AppState.getInstance().getTabbedPane().isVisible());

				statusBarItem.setEnabled(true);
				statusBarItem.setState(AppState.getInstance().getCommandBar().isVisible());

				singleDocumentItem.setEnabled(true);
				
				// Applies the same "mmb" scheme rule as the constructor, but only to enabling; the
				// check state is left as it is.
				if(KeyBindings.getInstance().getCurrentScheme().startsWith("mmb"))
				{
					scrollWrapItem.setEnabled(false);				
				} else {
					scrollWrapItem.setEnabled(true);
				}
				
   			   	securityItem.setEnabled(true);
				paginateItem.setEnabled(true);
				largeIconsItem.setEnabled(true);			
				showGridItem.setEnabled(true);
				autoCompleteMenu.setEnabled(true);
				
				break;
			// Other ids disable only the tab navigator and status bar; every other item keeps
			// whatever enabled state it already had.
			default :
				tabNavigatorItem.setEnabled(false);
				statusBarItem.setEnabled(false);
		}
		// The keyboard-shortcut submenu and the welcome-screen item are enabled for every id.
		keyboardShortcutsMenu.setEnabled(true);
		welcomeScreenItem.setEnabled(true);
	}
	
	public void setWelcomeScreen(boolean state) 
	{
		try 
		{
			// setState fires no ActionEvent, so changing the check here does not write the
			// WELCOME_SCREEN preference.
			welcomeScreenItem.setState(state);
		}
		catch (BudgetMenuException e) 
		{
		}
	}

	/**
	 * Static accessors that the anonymous listeners call with OptionsMenu.this to reach private
	 * fields.
	 */
	public static Preferences getPreferences(OptionsMenu optionsMenu) 
	{
		return optionsMenu.preferences;
	}

	public static JCheckBoxMenuItem getWelcomeScreenItem(OptionsMenu optionsMenu) 
	{
		return optionsMenu.welcomeScreenItem;
	}
}
