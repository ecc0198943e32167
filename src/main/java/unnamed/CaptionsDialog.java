package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

/**
 * The captions of the program's tables. A table's captions start with its title at index 0,
 * followed by its columns from index 1. The dialog changes them for every budget: a changed
 * caption is kept in the settings and shown over the columns at once.
 */
public class CaptionsDialog extends JDialog
{
	private static final HashMap<Integer, String[]> DEFAULTS = new HashMap<>();
	private static final int[] KINDS = { 0, 1, 4 };

	static
	{
		DEFAULTS.put(0, new String[] { "Top Sheet", "Acct #", "Title", "Fringes", "Total", "Original", "Rate", "Variance",
			"Total Fringes", "Section Total", "Contractual Charges", "Production Fringes", "Subtotal", "Grand Total" });
		DEFAULTS.put(1, new String[] { "Detail", "Loc", "Set", "Fringes", "Description", "Amount", "Units", "X", "Rate", "Cur", "Total" });
		DEFAULTS.put(4, new String[] { "Fringe Breakdown Summary", "Fringe", "Description", "Rate", "Based On", "Cutoff", "Total" });
	}

	/** The captions of the table of the given kind, as the user set them. */
	public static ArrayList createCaptions(int kind)
	{
		ArrayList<String> captions = new ArrayList<>(Arrays.asList(DEFAULTS.getOrDefault(kind, new String[0])));
		for (int i = 0; i < captions.size(); i++)
		{
			String caption = Preferences.getInstance().getValue(key(kind, i));
			if (caption != null && caption.length() > 0)
				captions.set(i, caption);
		}
		return captions;
	}

	/** One caption of the table of the given kind. */
	public static String getCaption(int kind, int index)
	{
		return captionAt(createCaptions(kind), index);
	}

	public static String captionAt(ArrayList captions, int index)
	{
		return (String) captions.get(index);
	}

	private static String key(int kind, int index)
	{
		return "CAPTION_" + kind + "_" + index;
	}

	/** The captions being edited: kind, index, caption. */
	final ArrayList<Object[]> lines = new ArrayList<>();

	public CaptionsDialog(javax.swing.JFrame owner, java.awt.Frame ownerFrame)
	{
		super(owner, "Captions", true);
		for (int kind : KINDS)
		{
			ArrayList captions = createCaptions(kind);
			for (int i = 0; i < captions.size(); i++)
				lines.add(new Object[] { kind, i, captions.get(i) });
		}
		FocusTarget table = new FocusTarget(new AbstractTableModel()
		{
			private final String[] columns = { "Table", "No.", "Default", "Caption" };

			public int getRowCount()
			{
				return lines.size();
			}

			public int getColumnCount()
			{
				return columns.length;
			}

			public String getColumnName(int col)
			{
				return columns[col];
			}

			public Object getValueAt(int row, int col)
			{
				Object[] line = lines.get(row);
				switch (col)
				{
					case 0: return DEFAULTS.get(line[0])[0];
					case 1: return line[1];
					case 2: return DEFAULTS.get(line[0])[(Integer) line[1]];
					default: return line[2];
				}
			}

			public boolean isCellEditable(int row, int col)
			{
				return col == 3;
			}

			public void setValueAt(Object value, int row, int col)
			{
				lines.get(row)[2] = value == null ? "" : value.toString();
			}
		});
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(560, 360));
		getContentPane().add(scroll, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			String fault = apply();
			if (fault != null)
				JOptionPane.showMessageDialog(this, fault, getTitle(), JOptionPane.ERROR_MESSAGE);
			else
				dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		com.epservices.ui.EPUI.center(this);
	}

	/**
	 * Keeps the captions and shows them over the columns of every open budget; gives why they
	 * cannot be kept instead, changing nothing.
	 */
	String apply()
	{
		for (Object[] line : lines)
			if (((String) line[2]).trim().length() == 0)
				return "The caption " + line[1] + " of " + DEFAULTS.get(line[0])[0] + " cannot be empty";
		for (Object[] line : lines)
		{
			String caption = ((String) line[2]).trim();
			String key = key((Integer) line[0], (Integer) line[1]);
			if (!caption.equals(DEFAULTS.get(line[0])[(Integer) line[1]]))
				Preferences.getInstance().setValue(key, caption);
			else if (Preferences.getInstance().getValue(key) != null)
				Preferences.getInstance().setValue(key, "");
		}
		for (JInternalFrame frame : AppState.getInstance().getMainDesktop().getAllFrames())
			if (frame instanceof BudgetWindow)
				((BudgetWindow) frame).reload();
		return null;
	}
}
