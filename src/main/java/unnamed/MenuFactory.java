package unnamed;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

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

	/**
	 * The pages to print: those of the active budget window's view, else the report viewer's, laid
	 * out afresh with edits still open committed.
	 */
	static PageLayout activeLayout()
	{
		BudgetWindow frame = AppState.getInstance().getActiveController().getScreen().getActiveFrame();
		if (frame != null)
			frame.commitEdits();
		PageLayout layout = PageLayout.getActive();
		if (layout == null)
			layout = AppState.getInstance().getReportViewer();
		layout.refresh();
		return layout;
	}

	/** Tells the user that there are no pages, when there are none. */
	private static boolean hasPages(PageLayout layout)
	{
		if (layout.getPageCount() > 0)
			return true;
		JOptionPane.showMessageDialog(AppState.getInstance().getMainFrame(), "There is nothing to print: open a budget or a report first.",
			"Print", JOptionPane.INFORMATION_MESSAGE);
		return false;
	}

	/** Prints the pages of the active view. */
	static void print()
	{
		PageLayout layout = activeLayout();
		if (hasPages(layout))
			print(layout, layout.getPrinter());
	}

	/** Prints the pages through the printer, and logs where the stand-in printer wrote them. */
	static void print(PageLayout layout, Printer printer)
	{
		try
		{
			java.io.File file = printer.print(layout);
			if (file != null)
				OutputWriter.getInstance().println("Printed " + layout.getPageCount() + " page(s) of " + layout.getTitle() + " to " + file);
		}
		catch (java.awt.print.PrinterException | java.io.IOException e)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "Print", "130", "The pages could not be printed: " + e.getMessage());
		}
	}

	/** Shows the pages of the active view as they will print. */
	private static void preview()
	{
		PageLayout layout = activeLayout();
		if (!hasPages(layout))
			return;
		AppState app = AppState.getInstance();
		app.getPrintPreview().dispose();
		PrintPreview preview = PrintPreview.create(layout.getPrinter(), 0);
		app.setPrintPreview(preview);
		preview.display(layout);
	}

	/** Writes the pages of the active view to a PDF file that the user names. */
	private static void pdf()
	{
		PageLayout layout = activeLayout();
		if (!hasPages(layout))
			return;
		JFileChooser chooser = new JFileChooser(Folders.exportDir);
		chooser.setDialogTitle("PDF");
		chooser.setFileFilter(new FileNameExtensionFilter("PDF Files", "pdf"));
		chooser.setSelectedFile(new java.io.File(Folders.exportDir, layout.getTitle().replaceAll("[\\\\/:*?\"<>|]", "_") + ".pdf"));
		if (chooser.showSaveDialog(AppState.getInstance().getMainFrame()) != JFileChooser.APPROVE_OPTION)
			return;
		java.io.File file = chooser.getSelectedFile();
		if (!file.getName().toLowerCase().endsWith(".pdf"))
			file = new java.io.File(file.getPath() + ".pdf");
		if (file.exists() && JOptionPane.showConfirmDialog(AppState.getInstance().getMainFrame(), file.getName() + " already exists. Replace it?",
			"PDF", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		try
		{
			layout.getPrinter().writePdf(layout, file);
		}
		catch (java.io.IOException e)
		{
			ErrorLogger.logError(AppState.getInstance().getMainFrame(), e, "PDF", "131", "The PDF file could not be written: " + e.getMessage());
		}
	}
}
