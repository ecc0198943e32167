/*
 * Runs an interactive find-and-replace as a modal dialog over a ReplaceEngine, which holds the
 * matches and does the replacing. The constructor builds a button panel, an optional panel showing
 * the replacement text and the current match, and a status panel, then shows the engine's current
 * match. The Replace, Skip, Replace All and Cancel buttons, and the keys R, S, A, C and Escape,
 * all lead to replaceCurrent, skipCurrent, replaceAll or hideDialog. After each step the count
 * label is refreshed, and checkDone decides whether to show the next match or, once the engine
 * reports it is finished, disable the buttons and turn Cancel into Done. The panels' constructors
 * fill the button, match-field and label fields through the static setters, so the panels must be
 * built before any step runs.
 */
package unnamed;

import com.epservices.ui.EPCaptureKeyStroke;
import com.epservices.ui.EPUI;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.Caret;

public class FindReplaceDialog extends JDialog
{
    /** Reference to self */
    private JDialog dialog = null;
    /** Engine for searching and replacing occurrences */
    private ReplaceEngine engine = null;
    /** Field for displaying the match which was found */
    private JTextField matchField = null;
    /** Buttons for the replace actions */
    private JButton replaceButton, replaceAllButton, skipButton, cancelButton;
    /** Label on status panel which tracks count of replacements */
    private ComponentRegistry replacedCountLabel = null;
    /** Label on status panel informing user that no matches were found */
    private ComponentRegistry noMatchLabel = null;
    /** Counter for locations skipped */
    private int skippedCount = 0;
    
    /**
    Constructor
    */
    public FindReplaceDialog(Frame parent, BudgetDocument document, ReplaceEngine engine)
    {
        // Passing true makes the dialog modal, so while it is shown it blocks input to the parent
        // frame; hiding it through hideDialog ends that.
        super(parent, true);
        
        // The title names the document being edited, e.g. a document named Payroll gives "Find and
        // Replace for Payroll".
        setTitle("Find and Replace for " + document.getName());
        
        this.dialog = this;
        this.engine = engine;
        
        setResizable(false);
        
        // The close box only hides the dialog, the same as Cancel and Escape, so the object and
        // its engine stay as they are after closing.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        
        // The components must exist before pack, which sizes the dialog to their preferred sizes,
        // and pack must run before centering, which needs the final size.
        buildLayout();
        
        pack();
        
        EPUI.center(this);
    }
    
    /**
    Configure
    */
    private final void buildLayout()
    {
        // jp1 stacks the panels in rows 1 to 3 and is then placed in the content pane with its own
        // layout.
        GridBagLayout gb1 = new GridBagLayout();
        JPanel jp1 = new JPanel(gb1);
        
        // The button panel is added first because its constructor fills the four button fields
        // that checkDone and the key strokes read.
        ReservedWords.addComponent(gb1, jp1, new ButtonPanel(), 1, 1, 1, 1, 1, 1, 
                                           0, 
                                           'H', 0, 0, 0, 0, 0, 0);
        
        // The replacement panel appears only for a ReplaceSelection engine that has replacement
        // text. Without it, matchField stays null, which showCurrentMatch and checkDone allow for.
        if (engine instanceof ReplaceSelection && 
            ((ReplaceSelection)engine).getReplacementText() != null)
        {
            // Creating this panel is what sets matchField; its constructor casts the engine to
            // ReplaceSelection, which the condition above guarantees.
            ReservedWords.addComponent(gb1, jp1, new ReplacementPanel(), 2, 1, 1, 1, 1, 1, 
                                           0, 
                                           'H', 12, 0, 0, 0, 0, 0);
        }
        
        // The status panel sets replacedCountLabel and noMatchLabel, which updateCountLabel and
        // showNoMoreMatches write to.
        ReservedWords.addComponent(gb1, jp1, new StatusPanel(), 3, 1, 1, 1, 1, 1, 
                                       0, 
                                       'H', 15, 0, 0, 0, 0, 0);
        
        GridBagLayout gb2 = new GridBagLayout();
        getContentPane().setLayout(gb2);
        
        ReservedWords.addComponent(gb2, getContentPane(), jp1, 1, 1, 1, 1, 1, 1, 
                                       0, 
                                       'N', 5, 5, 5, 5, 0, 0);
        
        // Each key stroke is constructed with this dialog as its window: Escape hides it, while R,
        // A, S and C act like the matching buttons.
        EscapeKeyStroke ksEscape = new EscapeKeyStroke(this);
        ReplaceKeyStroke ksReplace = new ReplaceKeyStroke(this);
        ReplaceAllKeyStroke ksReplaceAll = new ReplaceAllKeyStroke(this);
        SkipKeyStroke ksSkip = new SkipKeyStroke(this);
        CancelKeyStroke ksCancel = new CancelKeyStroke(this);
        
        // Runs last, after the replacement panel has created matchField, so the first match is
        // visible when the dialog opens.
        showCurrentMatch();
    }
    
    /**
    Display the current matched text
    */
    private final void showCurrentMatch()
    {
        // A null state, or no field to show it in, leaves the field as it is. Otherwise [0] is the
        // text, [1] the first selected index and [2] the last one.
        Object[] notation = engine.getSelectionState();
        
        // Given the state {"total cost", 6, 9}, the field shows "total cost" with "cost" selected
        // from 6 to 10, because setSelectionEnd takes the index after the last selected character
        // while the engine gives the last one itself.
        if (notation != null && matchField != null)
        {
            matchField.setText((String)notation[0]);
            matchField.setSelectionStart(((Integer)notation[1]).intValue());
            matchField.setSelectionEnd(((Integer)notation[2]).intValue() + 1);
            
            // The field is read-only and may not hold focus, so the caret and its selection are
            // made visible explicitly to keep the highlight on screen.
            Caret caret = matchField.getCaret();
            caret.setVisible(true);
            caret.setSelectionVisible(true);
        }
    }
    
    /**
    Perform a replace of the match which is currently selected
    */
    private final void replaceCurrent()
    {
        // Replaces first, then updates the count so it includes this replacement; the next match
        // is shown only when checkDone finds the search still running.
        engine.replaceCurrent();
        
        updateCountLabel();
        
        if (!checkDone())
        {
            showCurrentMatch();
        }
    }
    
    /**
    Replace all remaining matches
    */
    private final void replaceAll()
    {
        try
        {
            engine.replaceAll();
            
            updateCountLabel();
            
            // The result of checkDone is not needed here, only its updates to the dialog.
            checkDone();
        }
        catch (SearchException x)
        {
            // The replacements made before the error stay, so the count shows them.
            updateCountLabel();
            // Shown over this dialog as an error box; the dialog stays open and its buttons keep
            // their state, since checkDone is not reached.
            JOptionPane.showMessageDialog(this, "Replace All stopped: the search failed.", "Find and Replace", JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
    Skip the current match
    */
    private final void skipCurrent()
    {
        // The dialog keeps the skip count itself, because the engine is only asked for the
        // replaced count; it is raised before the engine moves on, so the label is already current
        // when checkDone runs.
        skippedCount++;
        updateCountLabel();
        
        engine.skipCurrent();
        
        if (!checkDone())
        {
            showCurrentMatch();
        }        
    }
    
    private final void hideDialog()
    {
        try
        {
            // Hides without disposing, which ends the modal wait of whoever showed the dialog.
            dialog.setVisible(false);
        }
        catch (SearchException x)
        {
        }
    }
    
    /**
    Check if the search has completed and update UI if so
    
    @return true if the search is done
    */
    private final boolean checkDone()
    {
        // A finished engine leaves only Cancel useful, so the field is cleared and disabled, the
        // other three buttons are disabled and Cancel becomes Done.
        if (engine.isFinished())
        {
            showNoMoreMatches();
            
            // matchField is null when the engine had no replacement text and the replacement panel
            // was never built.
            if (matchField != null)
            {
                matchField.setText("");
                matchField.setEnabled(false);
            }
            
            /** Disable the buttons which no longer do anything */
            replaceButton.setEnabled(false);
            replaceAllButton.setEnabled(false);
            skipButton.setEnabled(false);
            
            /** Configure Cancel button to 'Done', to dismiss the dialog */
            cancelButton.setText("Done");
            cancelButton.setToolTipText("Exit the dialog");
            // Moves focus to the Done button, the only one still enabled.
            cancelButton.requestFocus();
            
            Toolkit.getDefaultToolkit().beep();
            
            return true;
        }
        else if (engine.isExhausted())
        {
            // An engine that is exhausted but not finished only gets its summary shown through
            // ReplaceActions; the buttons, field and labels are left as they were, and returning
            // true still stops the caller from showing another match.
            ReplaceActions.showSummary(engine);
            return true;
        }
        
        // False lets replaceCurrent and skipCurrent go on to show the next match.
        return false;
    }
    
    /**
    Show the count of replaced and skipped occurrences
    */
    private final void updateCountLabel()
    {
        try
        {
            // With 3 replacements and 1 skip the label reads "3 replaced,  1 skipped", with two
            // spaces after the comma.
            replacedCountLabel.setText(engine.replacedCount() + " replaced,  " + skippedCount + " skipped");
        }
        catch (SearchException x)
        {
        }
    }
    
    /**
    Inform the user that the search has ended
    */
    private final void showNoMoreMatches()
    {
        try
        {
            // Written only once the engine is finished; the label starts empty.
            noMatchLabel.setText("End of search, no more occurrences found");
        }
        catch (SearchException x)
        {
        }
    }
    
    /**
     * Each static setter stores its argument in the given dialog and returns it, so a panel
     * constructor can create, store and add a component in one expression, as the replacement and
     * status panels do.
     */
    public static JButton setReplaceButton(FindReplaceDialog instance, JButton newReplaceButton)
    {
        try
        {
            instance.replaceButton = newReplaceButton;
        }
        catch (SearchException x)
        {
            newReplaceButton = null;
        }
        
        return newReplaceButton;
    }
    
    public static JButton setReplaceAllButton(FindReplaceDialog instance, JButton newReplaceAllButton)
    {
        try
        {
            instance.replaceAllButton = newReplaceAllButton;
        }
        catch (SearchException x)
        {
            newReplaceAllButton = null;
        }
        
        return newReplaceAllButton;
    }
    
    public static JButton setSkipButton(FindReplaceDialog instance, JButton newSkipButton)
    {
        try
        {
            instance.skipButton = newSkipButton;
        }
        catch (SearchException x)
        {
            newSkipButton = null;
        }
        
        return newSkipButton;
    }
    
    public static JButton setCancelButton(FindReplaceDialog instance, JButton newCancelButton)
    {
        try
        {
            instance.cancelButton = newCancelButton;
        }
        catch (SearchException x)
        {
            newCancelButton = null;
        }
        
        return newCancelButton;
    }
    
    /**
     * The static getters read the fields of the given dialog; the inner panels and key strokes
     * reach the buttons only through them.
     */
    public static JButton getReplaceButton(FindReplaceDialog instance)
    {
        return instance.replaceButton;
    }
    
    public static JButton getSkipButton(FindReplaceDialog instance)
    {
        return instance.skipButton;
    }
    
    public static JButton getReplaceAllButton(FindReplaceDialog instance)
    {
        return instance.replaceAllButton;
    }
    
    public static JButton getCancelButton(FindReplaceDialog instance)
    {
        return instance.cancelButton;
    }
    
    /**
     * These static forwarders let the inner classes call the private actions on a given dialog;
     * they add nothing of their own.
     */
    public static void replaceCurrent(FindReplaceDialog instance)
    {
        instance.replaceCurrent();
    }
    
    public static void replaceAll(FindReplaceDialog instance)
    {
        instance.replaceAll();
    }
    
    public static void skipCurrent(FindReplaceDialog instance)
    {
        instance.skipCurrent();
    }
    
    public static void hideDialog(FindReplaceDialog instance)
    {
        instance.hideDialog();
    }
    
    public static ReplaceEngine getEngine(FindReplaceDialog instance)
    {
        return instance.engine;
    }
    
    public static JTextField setMatchField(FindReplaceDialog instance, JTextField newMatchField)
    {
        try
        {
            instance.matchField = newMatchField;
        }
        catch (SearchException x)
        {
            newMatchField = null;
        }
        
        return newMatchField;
    }
    
    public static JTextField getMatchField(FindReplaceDialog instance)
    {
        return instance.matchField;
    }
    
    public static ComponentRegistry setReplacedCountLabel(FindReplaceDialog instance, ComponentRegistry newReplacedCountLabel)
    {
        try
        {
            instance.replacedCountLabel = newReplacedCountLabel;
        }
        catch (SearchException x)
        {
            newReplacedCountLabel = null;
        }
        
        return newReplacedCountLabel;
    }
    
    public static ComponentRegistry setNoMatchLabel(FindReplaceDialog instance, ComponentRegistry newNoMatchLabel)
    {
        try
        {
            instance.noMatchLabel = newNoMatchLabel;
        }
        catch (SearchException x)
        {
            newNoMatchLabel = null;
        }
        
        return newNoMatchLabel;
    }
    
    public static ComponentRegistry getReplacedCountLabel(FindReplaceDialog instance)
    {
        return instance.replacedCountLabel;
    }
    
    public static ComponentRegistry getNoMatchLabel(FindReplaceDialog instance)
    {
        return instance.noMatchLabel;
    }
    
    
    /**
    Keystroke to close the dialog
    */
    private class EscapeKeyStroke extends EPCaptureKeyStroke
    {
        /**
        Constructor
        */
        public EscapeKeyStroke(Container window)
        {
            // Escape is handled whatever modifiers are held, unlike the letter keys below.
            super(window, KeyEvent.VK_ESCAPE);
        }
        
        public void captureKeyStroke(KeyEvent keyEvent)
        {
            try
            {
                hideDialog(FindReplaceDialog.this);
            }
            catch (SearchException x)
            {
            }
        }
    }
    
    /**
    Keystroke to perform Replace on the current highlighted location
    */
    private class ReplaceKeyStroke extends EPCaptureKeyStroke
    {
        /**
        Constructor
        */
        public ReplaceKeyStroke(Container window)
        {
            super(window, KeyEvent.VK_R);
        }
        
        public void captureKeyStroke(KeyEvent keyEvent)
        {
            // Only a plain R acts; with a modifier held the key is left alone, so Alt+R goes only
            // through the button's mnemonic.
            if (keyEvent.getModifiers() != 0)  return;
            
            // After the search is finished the key does nothing, in line with the disabled button.
            if (getEngine(FindReplaceDialog.this).isFinished())  return;
            
            // Focus moves to the button first so the user sees which action ran; doClick then runs
            // the same listener as a mouse click.
            getReplaceButton(FindReplaceDialog.this).requestFocus();
            getReplaceButton(FindReplaceDialog.this).doClick();
        }
    }
    
    /**
    Keystroke to Replace All matches
    */
    private class ReplaceAllKeyStroke extends EPCaptureKeyStroke
    {
        /**
        Constructor
        */
        public ReplaceAllKeyStroke(Container window)
        {
            super(window, KeyEvent.VK_A);
        }
        
        public void captureKeyStroke(KeyEvent keyEvent)
        {
            // As with R, only a plain A acts, and not after the search has finished.
            if (keyEvent.getModifiers() != 0)  return;
            
            if (getEngine(FindReplaceDialog.this).isFinished())  return;
            
            getReplaceAllButton(FindReplaceDialog.this).requestFocus();
            getReplaceAllButton(FindReplaceDialog.this).doClick();
        }
    }
    
    /**
    Keystroke to Skip current match
    */
    private class SkipKeyStroke extends EPCaptureKeyStroke
    {
        /**
        Constructor
        */
        public SkipKeyStroke(Container window)
        {
            super(window, KeyEvent.VK_S);
        }
        
        public void captureKeyStroke(KeyEvent keyEvent)
        {
            // As with R, only a plain S acts, and not after the search has finished.
            if (keyEvent.getModifiers() != 0)  return;
            
            if (getEngine(FindReplaceDialog.this).isFinished())  return;
            
            getSkipButton(FindReplaceDialog.this).requestFocus();
            getSkipButton(FindReplaceDialog.this).doClick();
        }
    }
    
    /**
    Keystroke to Cancel dialog
    */
    private class CancelKeyStroke extends EPCaptureKeyStroke
    {
        /**
        Constructor
        */
        public CancelKeyStroke(Container window)
        {
            super(window, KeyEvent.VK_C);
        }
        
        public void captureKeyStroke(KeyEvent keyEvent)
        {
            // C is not blocked when the search is finished, so it also works on the button once it
            // reads Done.
            if (keyEvent.getModifiers() != 0)  return;
            
            getCancelButton(FindReplaceDialog.this).requestFocus();
            getCancelButton(FindReplaceDialog.this).doClick();
        }
    }
    
    /**
    Panel containing the buttons for Replace, Skip, Replace All, Cancel
    */
    private class ButtonPanel extends JPanel
    {
        /**
        Constructor
        */
        public ButtonPanel()
        {
            super();
            
            // Creates the buttons and stores them in the dialog's fields before anything reads
            // them back through the getters.
            setReplaceButton(FindReplaceDialog.this, new JButton("Replace"));
            setReplaceAllButton(FindReplaceDialog.this, new JButton("Replace All"));
            setSkipButton(FindReplaceDialog.this, new JButton("Skip"));
            setCancelButton(FindReplaceDialog.this, new JButton("Cancel"));
            
            // Buttons flow left to right with 8-pixel gaps in the order added below, which puts
            // Skip before Replace All.
            setLayout(new FlowLayout(FlowLayout.LEFT, 8, 8));
            
            add(getReplaceButton(FindReplaceDialog.this));
            add(getSkipButton(FindReplaceDialog.this));
            add(getReplaceAllButton(FindReplaceDialog.this));
            add(getCancelButton(FindReplaceDialog.this));
            
            // Each listener calls the dialog's matching action through the static forwarders.
            getReplaceButton(FindReplaceDialog.this).addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    try
                    {
                        replaceCurrent(FindReplaceDialog.this);
                    }
                    catch (ActionException x)
                    {
                    }
                }
            });
            // The mnemonics match the plain-key strokes, so Alt+R and R both reach Replace.
            getReplaceButton(FindReplaceDialog.this).setMnemonic(KeyEvent.VK_R);
            getReplaceButton(FindReplaceDialog.this).setToolTipText("Replace highlighted occurrence");
            
            getReplaceAllButton(FindReplaceDialog.this).addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    try
                    {
                        replaceAll(FindReplaceDialog.this);
                    }
                    catch (ActionException x)
                    {
                    }
                }
            });
            getReplaceAllButton(FindReplaceDialog.this).setMnemonic(KeyEvent.VK_A);
            getReplaceAllButton(FindReplaceDialog.this).setToolTipText("Replace all occurrences");
            
            getSkipButton(FindReplaceDialog.this).addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    try
                    {
                        skipCurrent(FindReplaceDialog.this);
                    }
                    catch (ActionException x)
                    {
                    }
                }
            });
            getSkipButton(FindReplaceDialog.this).setMnemonic(KeyEvent.VK_S);
            getSkipButton(FindReplaceDialog.this).setToolTipText("Skip highlighted occurrence");
            
            // The same listener serves Done, since checkDone only relabels this button.
            getCancelButton(FindReplaceDialog.this).addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent event)
                {
                    try
                    {
                        hideDialog(FindReplaceDialog.this);
                    }
                    catch (ActionException x)
                    {
                    }
                }
            });
            getCancelButton(FindReplaceDialog.this).setMnemonic(KeyEvent.VK_C);
            getCancelButton(FindReplaceDialog.this).setToolTipText("Cancel the replace action");
        }
    }
    
    /**
    Panel showing the text that will replace the highlighted text
    */
    private class ReplacementPanel extends JPanel
    {
        /**
        Constructor
        */
        public ReplacementPanel()
        {
            super();
            
            GridBagLayout gb1 = new GridBagLayout();
            setLayout(gb1);
            
            // The cast holds because buildLayout creates this panel only for a ReplaceSelection
            // with replacement text; e.g. text "fee" gives "The highlighted text will be replaced
            // with: fee".
            ComponentRegistry informLabel = new ComponentRegistry("The highlighted text will be replaced with: " + ((ReplaceSelection)getEngine(FindReplaceDialog.this)).getReplacementText());
            informLabel.setForeground(Color.black);
            ReservedWords.addComponent(gb1, this, informLabel, 1, 1, 1, 1, 1, 1, 
                                              9, 
                                              'H', 0, 0, 0, 0, 0, 0);
            
            // setMatchField returns the new 30-column field, so it is stored in the dialog and
            // added to this panel in one step.
            ReservedWords.addComponent(gb1, this, setMatchField(FindReplaceDialog.this, new JTextField(30)), 2, 1, 1, 1, 1, 1, 
                                              9, 
                                              'H', 4, 0, 0, 0, 0, 0);
            // Read-only, with white-on-blue selection so the match set by showCurrentMatch stands
            // out.
            getMatchField(FindReplaceDialog.this).setEditable(false);
            getMatchField(FindReplaceDialog.this).setSelectedTextColor(Color.white);
            getMatchField(FindReplaceDialog.this).setSelectionColor(Color.blue);
            
            /** Set preferred size */
            Dimension prefSize = new Dimension(80, 12);
            
            // The same 80 by 12 size is used as minimum, maximum and preferred, fixing the label's
            // size in the layout.
            informLabel.setMinimumSize(prefSize);
            informLabel.setMaximumSize(prefSize);
            informLabel.setPreferredSize(prefSize);
            informLabel.setBackground(Color.black);
        }
    }
    
    /**
    Panel showing progress status
    */
    private class StatusPanel extends JPanel
    {
        /**
        Constructor
        */
        public StatusPanel()
        {
            super();
            
            GridBagLayout gb1 = new GridBagLayout();
            setLayout(gb1);
            
            // Both labels start empty; updateCountLabel and showNoMoreMatches fill them in later.
            ReservedWords.addComponent(gb1, this, setReplacedCountLabel(FindReplaceDialog.this, new ComponentRegistry("")), 1, 1, 1, 1, 1, 1, 
                                              9, 
                                              'H', 0, 0, 0, 0, 0, 0);
            
            ReservedWords.addComponent(gb1, this, setNoMatchLabel(FindReplaceDialog.this, new ComponentRegistry("")), 2, 1, 1, 1, 1, 1, 
                                              9, 
                                              'H', 4, 0, 0, 0, 0, 0);            
            
            getReplacedCountLabel(FindReplaceDialog.this).setForeground(Color.black);
            getNoMatchLabel(FindReplaceDialog.this).setForeground(Color.black);
            
            /** Set preferred size */
            Dimension prefSize = new Dimension(80, 12);
            
            // Both labels get the fixed 80 by 12 size as minimum, maximum and preferred.
            getReplacedCountLabel(FindReplaceDialog.this).setMinimumSize(prefSize);
            getReplacedCountLabel(FindReplaceDialog.this).setMaximumSize(prefSize);
            getReplacedCountLabel(FindReplaceDialog.this).setPreferredSize(prefSize);
            
            getNoMatchLabel(FindReplaceDialog.this).setMinimumSize(prefSize);
            getNoMatchLabel(FindReplaceDialog.this).setMaximumSize(prefSize);
            getNoMatchLabel(FindReplaceDialog.this).setPreferredSize(prefSize);
        }
    }
}
