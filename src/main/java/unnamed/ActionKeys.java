package unnamed;

import java.util.HashMap;

import javax.swing.KeyStroke;

/**
 * The shortcut keys of the menu actions in the two key schemes: the program's own ("epb") and
 * the classic one ("mmb"). On a Mac the command key takes the place of Ctrl.
 */
public class ActionKeys
{
	private static final HashMap<String, String> DEFAULT = new HashMap<>();
	private static final HashMap<String, String> CLASSIC = new HashMap<>();

	static
	{
		String[][] keys = {
			{ "FILE_NEW_BUDGET", "ctrl N", "ctrl N" },
			{ "FILE_CREATE_BLANK_BUDGET", "ctrl shift N", "ctrl K" },
			{ "FILE_MAKE_TEMPLATE", "ctrl shift T", "ctrl shift M" },
			{ "FILE_OPEN_FILE", "ctrl O", "ctrl O" },
			{ "FILE_SAVE", "ctrl S", "ctrl S" },
			{ "FILE_SAVE_AS", "ctrl shift S", "F12" },
			{ "FILE_CLOSE", "ctrl W", "ctrl F4" },
			{ "FILE_CLOSE_ACTIVE_WINDOW", "ctrl shift W", "ctrl shift F4" },
			{ "FILE_CLOSE_ALL_WINDOWS", "ctrl alt W", "ctrl alt F4" },
			{ "FILE_PRINT_SETUP", "ctrl shift P", "ctrl alt P" },
			{ "FILE_PRINT", "ctrl P", "ctrl P" },
			{ "FILE_PRINT_PREVIEW", "ctrl alt V", "ctrl shift V" },
			{ "FILE_PDF", "ctrl alt F", "ctrl shift F" },
			{ "FILE_EXIT", "ctrl Q", "alt F4" },
			{ "SETUP_BUDGET_PREFERENCES", "ctrl alt B", "ctrl shift B" },
			{ "SETUP_GLOBALS", "ctrl alt G", "ctrl G" },
			{ "SETUP_FRINGES", "ctrl alt R", "ctrl F" },
			{ "SETUP_GROUPS", "ctrl alt O", "ctrl shift G" },
			{ "SETUP_LOCATIONS", "ctrl alt L", "ctrl L" },
			{ "SETUP_CURRENCIES", "ctrl alt C", "ctrl shift C" },
			{ "SETUP_UNITS", "ctrl alt U", "ctrl U" },
			{ "SETUP_SETS", "ctrl alt S", "ctrl shift E" },
			{ "DATA_NOTE", "ctrl alt N", "ctrl shift N" },
			{ "EDIT_UNDO", "ctrl Z", "ctrl Z" },
			{ "EDIT_REDO", "ctrl Y", "ctrl Y" },
			{ "EDIT_FIND_REPLACE", "ctrl alt E", "ctrl shift R" },
			{ "WORKSHEET_NEW_4TH_LEVEL", "ctrl alt 4", "ctrl shift 4" },
			{ "WINDOW_TILE", "ctrl alt T", "ctrl shift T" },
			{ "WORKSHEET_UNHIDE_4TH_LEVEL", "ctrl alt H", "ctrl shift H" } };
		for (String[] key : keys)
		{
			DEFAULT.put(key[0], key[1]);
			CLASSIC.put(key[0], key[2]);
		}
	}

	/** The action's key in the current scheme. */
	public static KeyStroke get(String action)
	{
		return get(action, KeyBindings.getInstance().getCurrentScheme());
	}

	/** The action's key in the scheme, such as "mmb.pc" or "epb.apple". */
	static KeyStroke get(String action, String scheme)
	{
		String key = (scheme.startsWith("mmb.") ? CLASSIC : DEFAULT).get(action);
		if (key != null && scheme.endsWith(".apple"))
			key = key.replace("ctrl", "meta");
		return key == null ? null : KeyStroke.getKeyStroke(key);
	}

	/** The action that has the key in the scheme, or null. */
	static String actionOf(KeyStroke key, String scheme)
	{
		for (String action : DEFAULT.keySet())
			if (key.equals(get(action, scheme)))
				return action;
		return null;
	}
}
