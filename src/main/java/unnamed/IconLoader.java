package unnamed;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the program's icons from its resources, by their path under icons/.
 */
public class IconLoader
{
	private static IconLoader instance;

	/** An icon that remembers the path it was loaded from. */
	public static class NamedIcon extends ImageIcon
	{
		private final String path;

		NamedIcon(URL url, String path)
		{
			super(url);
			this.path = path;
		}

		public String getPath()
		{
			return path;
		}
	}

	public static synchronized IconLoader getInstance()
	{
		if (instance == null)
			instance = new IconLoader();
		return instance;
	}

	/** The icon, or null when the program has none of that name. */
	public Icon load(String path)
	{
		URL url = IconLoader.class.getResource("/icons/" + path);
		return url == null ? null : new NamedIcon(url, path);
	}
}
