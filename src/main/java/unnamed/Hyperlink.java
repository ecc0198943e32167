package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

import javax.swing.JLabel;

/**
 * A web address shown as a link; a click opens it in the browser, where the system has one.
 */
public class Hyperlink extends JLabel
{
	private final String address;

	public Hyperlink(String address)
	{
		super("<html><u>" + address + "</u></html>");
		this.address = address;
		setForeground(Color.blue);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				open();
			}
		});
	}

	/** The address, with https:// when it names no scheme. */
	private String getAddress()
	{
		return address.contains("://") ? address : "https://" + address;
	}

	private void open()
	{
		try
		{
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
				Desktop.getDesktop().browse(new URI(getAddress()));
		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
}
