package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import com.epservices.apps.epbudgeting.EPBudgeting;

/**
 * The keyboard shortcuts of the menu items. It remembers which action each item was bound to, so
 * that choosing the other scheme in the Options menu gives every item that scheme's key.
 */
public class KeyBindings implements ActionListener
{
	/** The setting that holds the scheme's name: "epb.pc", "mmb.pc", "epb.apple" or "mmb.apple". */
	public static final String SCHEME_KEY = "KEYBOARD_SCHEME";
	private static KeyBindings instance;
	private final Map<JComponent, String> bound = new LinkedHashMap<>();

	private KeyBindings()
	{
		if (Preferences.getInstance().getValue(SCHEME_KEY) == null)
			Preferences.getInstance().setValue(SCHEME_KEY, EPBudgeting.isMac() ? "epb.apple" : "epb.pc");
	}

	public static synchronized KeyBindings getInstance()
	{
		if (instance == null)
			instance = new KeyBindings();
		return instance;
	}

	public String getCurrentScheme()
	{
		return Preferences.getInstance().getValue(SCHEME_KEY);
	}

	/** Gives the item the key, and remembers the action the key stands for in this scheme. */
	public void bind(JComponent item, KeyStroke key)
	{
		if (key == null)
			return;
		String action = ActionKeys.actionOf(key, getCurrentScheme());
		if (action != null)
			bound.put(item, action);
		apply(item, key);
	}

	private static void apply(JComponent item, KeyStroke key)
	{
		if (item instanceof JMenuItem)
			((JMenuItem) item).setAccelerator(key);
	}

	/** A Keyboard Shortcuts item was chosen: its name is the scheme to switch to. */
	public void actionPerformed(ActionEvent e)
	{
		String scheme = ((AbstractButton) e.getSource()).getName();
		Preferences.getInstance().setValue(SCHEME_KEY, scheme);
		for (Map.Entry<JComponent, String> item : bound.entrySet())
			apply(item.getKey(), ActionKeys.get(item.getValue(), scheme));
	}
}
