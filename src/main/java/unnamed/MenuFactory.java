package unnamed;

import javax.swing.JMenuItem;

/**
 * Makes the File menu's print items: Print, Print Preview and PDF.
 */
public class MenuFactory
{
	/** Makes one menu item. */
	public interface ItemFactory
	{
		JMenuItem build();
	}

	public ItemFactory printFactory()
	{
		return () -> item("Print...", "common/print16.png", java.awt.event.KeyEvent.VK_R, MenuFactory::print);
	}

	public ItemFactory previewFactory()
	{
		return () -> item("Print Preview", "common/preview16.png", java.awt.event.KeyEvent.VK_V, MenuFactory::preview);
	}

	public ItemFactory pdfFactory()
	{
		return () -> item("PDF...", "common/pdf16.png", java.awt.event.KeyEvent.VK_F, MenuFactory::pdf);
	}

	private static JMenuItem item(String text, String icon, int mnemonic, Runnable action)
	{
		JMenuItem item = new JMenuItem(text, IconLoader.getInstance().load(icon));
		item.setMnemonic(mnemonic);
		item.addActionListener(e -> action.run());
		return item;
	}

	private static void print()
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}

	private static void preview()
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}

	private static void pdf()
	{
		throw new UnsupportedOperationException("gap: issue 7");
	}
}
