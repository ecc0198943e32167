package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The program's settings, kept in a properties file in the program's folder and written back on
 * every change. Yes/no settings are written as T and F.
 */
public class Preferences
{
	private static Preferences instance;
	private final Properties properties = new Properties();
	private final File file;

	private Preferences(File file)
	{
		this.file = file;
		if (file.exists())
		{
			try (InputStream in = new FileInputStream(file))
			{
				properties.load(in);
			}
			catch (IOException e)
			{
				e.printStackTrace(System.err);
			}
		}
	}

	public static synchronized Preferences getInstance()
	{
		if (instance == null)
			instance = new Preferences(new File(Folders.homeDir, "settings.properties"));
		return instance;
	}

	/** The setting, or null when it is unset. */
	public String getValue(String key)
	{
		return properties.getProperty(key);
	}

	public String getValue(String key, String defaultValue)
	{
		return properties.getProperty(key, defaultValue);
	}

	public void setValue(String key, String value)
	{
		properties.setProperty(key, value);
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file))
		{
			properties.store(out, null);
		}
		catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
	}

	public void setValue(String key, boolean value)
	{
		setValue(key, value ? "T" : "F");
	}
}
