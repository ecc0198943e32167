/*
 * The constructor copies the chosen Printer's values into the fields, turning margins from points
 * into inches, and lays them out in a Page panel, a header and footer panel and a button row. OK
 * runs apply, which parses and checks the margins on a clone before setting anything. It then
 * copies every field into the Printer and refreshes the views that show it, and the dialog closes
 * only when apply returns true. Cancel disposes without touching the Printer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The Print Setup dialog: the paper, its orientation, the margins in inches, the header and footer
 * texts, the top and bottom lines and the date format of the active budget's print settings (the
 * program's while no budget is open). OK keeps them and lays the report viewer and an open preview
 * out again; Cancel leaves the settings as they were.
 */
public class LayoutManager extends JDialog implements ViewLayout
{
	/**
	 * The settings object the dialog reads and writes. It is chosen once, when the dialog is
	 * built, so a budget opened or closed afterwards does not change which one is edited.
	 */
	private final Printer printer;
	final JComboBox<String> paperBox = new JComboBox<>(Printer.PAPERS);
	final JRadioButton portraitButton = new JRadioButton("Portrait");
	final JRadioButton landscapeButton = new JRadioButton("Landscape");
	final JTextField sideMarginField = new JTextField(6);
	final JTextField endMarginField = new JTextField(6);
	final JTextField headerLeftField = new JTextField(14);
	final JTextField headerCenterField = new JTextField(14);
	final JTextField headerRightField = new JTextField(14);
	final JTextField topLineField = new JTextField(14);
	final JTextField footerLeftField = new JTextField(14);
	final JTextField footerCenterField = new JTextField(14);
	final JTextField footerRightField = new JTextField(14);
	final JTextField bottomLineField = new JTextField(14);
	final JTextField dateFormatField = new JTextField(14);
	final JButton okButton = new JButton("OK");

	public LayoutManager(JFrame owner)
	{
		super(owner, "Print Setup", true);
		BudgetDocument doc = AppState.getInstance().getActiveController().getScreen().getActiveDocument();
		// With no active document, the settings held by AppState are edited instead.
		printer = doc != null ? doc.getPrinterSettings() : AppState.getInstance().getPrinter();

		paperBox.setSelectedItem(printer.getPaper());
		ButtonGroup orientation = new ButtonGroup();
		orientation.add(portraitButton);
		orientation.add(landscapeButton);
		(printer.isLandscape() ? landscapeButton : portraitButton).setSelected(true);
		sideMarginField.setText(inches(printer.getMargins().getX()));
		endMarginField.setText(inches(printer.getMargins().getY()));
		headerLeftField.setText(printer.getLeft());
		headerCenterField.setText(printer.getCenter());
		headerRightField.setText(printer.getRight());
		topLineField.setText(printer.getTopLine());
		footerLeftField.setText(printer.getFooterLeft());
		footerCenterField.setText(printer.getFooterCenter());
		footerRightField.setText(printer.getFooterRight());
		bottomLineField.setText(printer.getBottomLine());
		dateFormatField.setText(printer.getDateFormat());

		// Zero rows and two columns means rows are added as needed, label then field. The two
		// orientation buttons share one row.
		JPanel page = new JPanel(new GridLayout(0, 2, 6, 4));
		page.setBorder(BorderFactory.createTitledBorder("Page"));
		page.add(new JLabel("Paper"));
		page.add(paperBox);
		page.add(portraitButton);
		page.add(landscapeButton);
		page.add(new JLabel("Left and right margins (inches)"));
		page.add(sideMarginField);
		page.add(new JLabel("Top and bottom margins (inches)"));
		page.add(endMarginField);

		JPanel texts = new JPanel(new GridLayout(0, 2, 6, 4));
		texts.setBorder(BorderFactory.createTitledBorder("Header and footer ({D} date, {T} time)"));
		Object[][] rows = { { "Header left", headerLeftField }, { "Header center", headerCenterField }, { "Header right", headerRightField },
			{ "Top line", topLineField }, { "Bottom line", bottomLineField }, { "Footer left", footerLeftField },
			{ "Footer center", footerCenterField }, { "Footer right", footerRightField }, { "Date format", dateFormatField } };
		for (Object[] row : rows)
		{
			texts.add(new JLabel((String) row[0]));
			texts.add((JTextField) row[1]);
		}

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton cancelButton = new JButton("Cancel");
		buttons.add(okButton);
		buttons.add(cancelButton);
		okButton.addActionListener(e -> {
			if (apply())
				dispose();
		});
		cancelButton.addActionListener(e -> dispose());
		getRootPane().setDefaultButton(okButton);

		getContentPane().add(page, BorderLayout.NORTH);
		getContentPane().add(texts, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Margins are held in points, 72 to the inch: 36 points shows as "0.5", 72 as "1" and 90 as
	 * "1.25".
	 */
	private static String inches(int points)
	{
		return new java.text.DecimalFormat("0.##").format(points / 72.0);
	}

	/**
	 * Keeps the settings, when the margins are numbers of inches that leave at least an inch of
	 * the paper each way; otherwise says so and keeps nothing.
	 */
	boolean apply()
	{
		int side;
		int end;
		try
		{
			// Typed inches become whole points: 0.5 gives 36, and 1.3 gives 93.6, which rounds to
			// 94.
			side = (int) Math.round(Double.parseDouble(sideMarginField.getText().trim()) * 72);
			end = (int) Math.round(Double.parseDouble(endMarginField.getText().trim()) * 72);
		}
		catch (NumberFormatException e)
		{
			// A bad number in either field marks both margins as -1, which the check below
			// refuses.
			side = -1;
			end = -1;
		}
		// Paper, orientation and margins are tried on the clone first, so nothing is set on
		// printer when the check fails.
		Printer trial = (Printer) printer.clone();
		trial.setPaper((String) paperBox.getSelectedItem());
		trial.setLandscape(landscapeButton.isSelected());
		trial.setMargins(new PageOffset(side, end));
		java.awt.print.PageFormat format = trial.getPageFormat(new PageOffset(0, 0));
		// The area left inside the margins must be at least 72 points, one inch, both across and
		// down.
		if (side < 0 || end < 0 || format.getImageableWidth() < 72 || format.getImageableHeight() < 72)
		{
			JOptionPane.showMessageDialog(this, "The margins must be numbers of inches, 0 or more, that leave at least an inch of the paper each way.",
				"Print Setup", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// The header, footer, line and date format texts are stored exactly as typed, untrimmed
		// and unchecked.
		printer.setPaper(trial.getPaper());
		printer.setLandscape(trial.isLandscape());
		printer.setMargins(trial.getMargins());
		printer.setLeft(headerLeftField.getText());
		printer.setCenter(headerCenterField.getText());
		printer.setRight(headerRightField.getText());
		printer.setTopLine(topLineField.getText());
		printer.setFooterLeft(footerLeftField.getText());
		printer.setFooterCenter(footerCenterField.getText());
		printer.setFooterRight(footerRightField.getText());
		printer.setBottomLine(bottomLineField.getText());
		printer.setDateFormat(dateFormatField.getText());
		AppState app = AppState.getInstance();
		app.refreshReportViewer();
		// The preview is laid out again only while it is showing.
		if (app.getPrintPreview().isVisible())
			app.getPrintPreview().refresh();
		ScreenUpdater.refresh();
		return true;
	}
}
