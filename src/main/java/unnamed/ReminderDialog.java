package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

/**
 * Sets whether, and every how many minutes, the program reminds the user to save the open
 * budgets that have changes not yet saved. The choice is AppState's auto save flag and two
 * settings, SAVE_REMINDER and SAVE_REMINDER_MINUTES, applied again at the next start.
 */
public class ReminderDialog extends JDialog
{
	/** The minutes between reminders until the user sets them. */
	static final int DEFAULT_MINUTES = 10;
	/** Fires the reminders while they are on. */
	static Timer timer;

	final JCheckBox remindBox = new JCheckBox("Remind me to save budgets with unsaved changes");
	final JSpinner minutesField = new JSpinner(new SpinnerNumberModel(getMinutes(), 1, 240, 1));

	/** A modal dialog over the main window. */
	public ReminderDialog(JFrame owner)
	{
		super(owner, "Save Reminder", true);
		remindBox.setSelected(AppState.getInstance().isAutoSave());
		minutesField.setEnabled(remindBox.isSelected());
		remindBox.addActionListener(e -> minutesField.setEnabled(remindBox.isSelected()));
		JPanel choices = new JPanel(new BorderLayout(0, 8));
		choices.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
		choices.add(remindBox, BorderLayout.NORTH);
		JPanel every = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		every.add(new JLabel("Every"));
		every.add(minutesField);
		every.add(new JLabel("minutes"));
		choices.add(every, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			apply();
			setVisible(false);
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> setVisible(false));
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);
		getContentPane().add(choices, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Keeps the choice and starts the reminders over at the new interval. Minutes typed that are
	 * not a number from 1 to 240 are dropped for the last minutes the spinner took.
	 */
	void apply()
	{
		try
		{
			minutesField.commitEdit();
		}
		catch (java.text.ParseException e)
		{
			// the spinner keeps the last minutes it took
		}
		AppState.getInstance().setAutoSave(remindBox.isSelected());
		Preferences.getInstance().setValue("SAVE_REMINDER", remindBox.isSelected());
		Preferences.getInstance().setValue("SAVE_REMINDER_MINUTES", minutesField.getValue().toString());
		schedule();
	}

	/** The minutes between reminders as set, or the default for a setting that is not a number. */
	static int getMinutes()
	{
		try
		{
			return Math.max(1, Integer.parseInt(Preferences.getInstance().getValue("SAVE_REMINDER_MINUTES", "" + DEFAULT_MINUTES).trim()));
		}
		catch (NumberFormatException e)
		{
			return DEFAULT_MINUTES;
		}
	}

	/**
	 * Starts the reminders as set, or stops them. At start-up the setting first becomes AppState's
	 * auto save flag.
	 */
	public static void schedule()
	{
		if (timer == null)
		{
			AppState.getInstance().setAutoSave(!"F".equals(Preferences.getInstance().getValue("SAVE_REMINDER")));
			timer = new Timer(0, e -> remind());
		}
		timer.stop();
		if (!AppState.getInstance().isAutoSave())
			return;
		timer.setInitialDelay(getMinutes() * 60000);
		timer.setDelay(getMinutes() * 60000);
		timer.start();
	}

	/** The names of the open budgets that have changes not yet saved. */
	static List<String> unsavedBudgets()
	{
		List<String> names = new ArrayList<>();
		for (JInternalFrame frame : AppState.getInstance().getMainDesktop().getAllFrames())
			if (frame instanceof BudgetWindow && !frame.isClosed() && ((BudgetWindow) frame).getDocument().isDirty())
				names.add(((BudgetWindow) frame).getDocument().getName());
		return names;
	}

	/**
	 * Tells the user which budgets have unsaved changes, when any have; the next reminder is
	 * counted from the moment the user closes this one.
	 */
	private static void remind()
	{
		List<String> names = unsavedBudgets();
		if (names.isEmpty())
			return;
		timer.stop();
		JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(),
			"These budgets have changes that are not saved:\n" + String.join("\n", names) + "\n\nPlease save them.",
			"Save Reminder", JOptionPane.INFORMATION_MESSAGE);
		if (AppState.getInstance().isAutoSave())
			timer.restart();
	}
}
