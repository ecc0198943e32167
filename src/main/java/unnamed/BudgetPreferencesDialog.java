/*
 * Budget Preferences loads the active budget's settings into its controls when built, and OK runs
 * apply, which checks the cutoff factor before any setting is touched. Once the factor passes,
 * every control is written back into the settings. The shown currency is then compared with the
 * old one and allocations are rescaled on a change. Last, the budget is marked modified and
 * recalculated. A rejected factor leaves the dialog open with an error message, and Cancel closes
 * it, storing nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The settings of the active budget that its recalculation and views read: where fringes are
 * added into the totals, how a row's fringe percent is shown, the factor on percent fringe
 * cutoffs, whether groups count their rows' fringes, rounding, the unit of rows that name none
 * and the currency the totals are shown in. OK stores them and recalculates the budget.
 */
public class BudgetPreferencesDialog extends JDialog
{
	/**
	 * These strings are stored as the level setting itself, so a stored level must equal one of
	 * them to be selected when the dialog opens.
	 */
	static final String[] LEVELS = { "Account", "Category", "Budget", "Production Level" };
	static final String[] PERCENT_MODES = { "Sum of Fringe Percentage", "Actual Fringe Percentage" };
	private final BudgetWindow frame;
	private final BudgetDocument doc;
	final JComboBox<String> level = new JComboBox<>(LEVELS);
	final JComboBox<String> percentMode = new JComboBox<>(PERCENT_MODES);
	final JTextField cutoffFactor = new JTextField(8);
	final JCheckBox groupFringes = new JCheckBox("Groups include their rows' fringes");
	final JCheckBox rounding = new JCheckBox("On: the classic export folds amounts into formulas");
	final JComboBox<String> periodUnit = new JComboBox<>();
	final JComboBox<String> shownIn = new JComboBox<>();

	public BudgetPreferencesDialog(JFrame owner, Frame ownerFrame)
	{
		super(owner, "Budget Preferences", true);
		// With no active window, frame stays null and the settings come from the controller's
		// budget; apply passes that null frame on to the recalculation.
		frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		doc = frame != null ? frame.getDocument() : AppState.getInstance().getActiveController().getBudget();
		BudgetSettings settings = doc.getSettings();
		level.setSelectedItem(settings.getLevel());
		percentMode.setSelectedItem(settings.getPercentMode());
		cutoffFactor.setText(TableDialog.text(settings.getCutoffFactor()));
		// Only fringe mode 1 checks the box, so OK turns any other stored mode into 0.
		groupFringes.setSelected(settings.getFringeMode() == 1);
		rounding.setSelected(settings.isRoundingEnabled());
		// The blank item is selected when the budget has no period unit.
		periodUnit.addItem("");
		ArrayList<String> units = new ArrayList<>();
		for (Object unit : doc.getAttributes().values())
			units.add(((Attribute) unit).getName());
		// Sorting by name keeps the unit list in a fixed order whatever order the attribute map
		// returns.
		Collections.sort(units);
		units.forEach(periodUnit::addItem);
		periodUnit.setSelectedItem(settings.getPeriodUnit() == null ? "" : settings.getPeriodUnit().getName());
		shownIn.addItem("");
		for (CurrencyItem currency : doc.getCurrencyTable().getCurrencyList())
			shownIn.addItem(currency.getKey());
		shownIn.setSelectedItem(settings.getEndMeasure() == null ? "" : settings.getEndMeasure().getKey());

		JPanel form = new JPanel(new GridLayout(0, 2, 8, 4));
		form.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		form.add(new JLabel("Add fringes at"));
		form.add(level);
		form.add(new JLabel("Fringe percent shown"));
		form.add(percentMode);
		form.add(new JLabel("Cutoff factor"));
		form.add(cutoffFactor);
		form.add(new JLabel("Groups"));
		form.add(groupFringes);
		form.add(new JLabel("Rounding"));
		form.add(rounding);
		form.add(new JLabel("Unit of rows without one"));
		form.add(periodUnit);
		form.add(new JLabel("Show totals in (blank: base currency)"));
		form.add(shownIn);
		getContentPane().add(form, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> ok());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Enter in any field runs ok as the default button.
		getRootPane().setDefaultButton(ok);
	}

	private void ok()
	{
		// A null from apply means everything was stored; any other value is the reason, and the
		// dialog stays open so it can be corrected.
		String fault = apply();
		if (fault != null)
			JOptionPane.showMessageDialog(this, fault, getTitle(), JOptionPane.ERROR_MESSAGE);
		else
			dispose();
	}

	/**
	 * Stores the settings into the budget and recalculates it; gives why they cannot be stored
	 * instead, changing nothing.
	 */
	String apply()
	{
		Double factor = BudgetEntry.parseNumber(cutoffFactor.getText());
		// The check runs before any setter, so input such as "0" or "abc" is rejected with the
		// settings still as they were.
		if (factor == null || factor <= 0)
			return "The cutoff factor must be a number above 0";
		BudgetSettings settings = doc.getSettings();
		settings.setLevel((String) level.getSelectedItem());
		settings.setPercentMode((String) percentMode.getSelectedItem());
		settings.setCutoffFactor(factor);
		settings.setFringeMode(groupFringes.isSelected() ? 1 : 0);
		settings.setRoundingEnabled(rounding.isSelected());
		settings.setPeriodUnit(doc.findAttribute((String) periodUnit.getSelectedItem()));
		// The old shown currency is kept before it is replaced, because the rescale needs it.
		CurrencyItem shown = settings.getEndMeasure();
		settings.setEndMeasure(doc.findCurrency((String) shownIn.getSelectedItem()));
		// Identity decides the change. Going from blank to a currency passes the base currency
		// twice, while going from one currency to another passes the base and the old one.
		if (shown != settings.getEndMeasure())
			AppState.getInstance().getCalculator().scaleAllocations(doc, settings.getStartMeasure(), shown != null ? shown : settings.getStartMeasure());
		doc.setModified(true);
		// Recalculating last lets it read every new setting at once.
		TableDialog.recalculate(frame, doc);
		return null;
	}
}
