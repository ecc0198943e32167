package unnamed;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.KeyStroke;
import javax.swing.text.DefaultEditorKit;

/**
 * Key listener for a limited text length. It will consume any key that creates a length of text greater than maxLength.
 */
public class LengthLimitKeyListener implements java.awt.event.KeyListener {

	/**
	 * Required constructor.
	 * 
	 * @param maxLength the maximum allowed length of the text.
	 */
	public LengthLimitKeyListener(int maxLength) {
		this.maxLength = maxLength;
	}

	/** (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyPressed(java.awt.event.KeyEvent keyEvent) {
		// Before a paste key is handled, the system clipboard is shortened so that the paste cannot
		// pass maxLength; other keys leave it alone. With maxLength 20, 15 characters in the field
		// and 10 on the clipboard, the clipboard is replaced by its first 5 characters. Non-text
		// clipboard content throws, and the exception is printed and ignored.
		Clipboard clipboard = getClipboard();
		if (clipboard != null && DefaultEditorKit.pasteAction.equals(((javax.swing.JTextField)keyEvent.getSource()).getInputMap().get(KeyStroke.getKeyStrokeForEvent(keyEvent)))) {
			Transferable transferable = clipboard.getContents(this);
			try {
				String data = (String)transferable.getTransferData(DataFlavor.stringFlavor);
				if (data != null) {
					// The listener must be attached to a JTextField; the source is cast without a
					// check.
					String content = ((javax.swing.JTextField)keyEvent.getSource()).getText();
					if ( content == null ) {
						content = "";
					}
					if (data.length() + content.length() > maxLength ) {
						// When the field already holds more than maxLength characters, the end
						// index is negative. substring then throws, and the catch below leaves the
						// clipboard unchanged.
						String subString = data.substring(0,maxLength - content.length());
						StringSelection selection = new StringSelection(subString);
						clipboard.setContents( selection, null );
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		blockExcessKey(keyEvent);
	}

	/** (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyReleased(java.awt.event.KeyEvent keyEvent) {
	}

	/** (non-Javadoc)
	 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
	 */
	@Override
	public void keyTyped(java.awt.event.KeyEvent keyEvent)  {
		try {
			blockExcessKey(keyEvent);
		} catch (unnamed.InputLimitException e) {
			return;
		}
	}
	
	/**
	 * Consumes the key event once the text field has reached maxLength.
	 */
	private final void blockExcessKey(java.awt.event.KeyEvent keyEvent)  {
		// Backspace and delete are matched by character and the arrows by key code, because arrow
		// keys carry no character.
		String value = ((javax.swing.JTextField)keyEvent.getSource()).getText();
		if (value != null && value.length() >= maxLength) {
			if (keyEvent.getKeyChar() == java.awt.event.KeyEvent.VK_BACK_SPACE || 
					keyEvent.getKeyChar() == java.awt.event.KeyEvent.VK_DELETE  ||
					keyEvent.getKeyCode() == java.awt.event.KeyEvent.VK_RIGHT || 
					keyEvent.getKeyCode() == java.awt.event.KeyEvent.VK_LEFT) {
				//Just let the backspace, delete, right and left arrow through and do not consume.
			} else {
				//Consume all other characters.
				keyEvent.consume();
			}
		}
	}
	
	/**
	 * getClipboard
	 * <br>
	 * Two conditions may cause the system clipboard to be unavailable. 
	 * First, the system may not have a clipboard available. Second, the SecurityManager 
	 * may deny access to the clipboard.
	 * 
	 * @return <code>null</code> if the Clipboard is not available.
	 */
	private final Clipboard getClipboard() {
		Clipboard clipboard = null;
		SecurityManager securityManager = System.getSecurityManager();
		if( securityManager != null) {
			try {
				securityManager.checkPermission(new java.awt.AWTPermission("accessClipboard"));
			}
			catch( SecurityException securityException ) { 
				// user is not allowed access to the clipboard
				return null;	 // fail properly
			}
		}
		    
		clipboard = java.awt.Toolkit.getDefaultToolkit().getSystemClipboard();
		return clipboard;		
	}
	
	/**
	 * Default of 20, always overwritten by the constructor.
	 */
	public int maxLength = 20;
}
