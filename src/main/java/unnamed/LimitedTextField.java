package unnamed;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * A text field that limits the length of its contents and can convert them to upper case.
 */
public class LimitedTextField extends JTextField {

	/**
	 * Leaves maxLength at 0, so the document rejects every non-empty insert.
	 */
	public LimitedTextField() {
	}

	/**
	 * LimitedTextField constructor comment.
	 * @param maxLength The maximum allowed length of the text in the textfield.
	 */
	public LimitedTextField(int maxLength) {
		this(maxLength, false);
	}

	/**
	 * LimitedTextField constructor comment.
	 * @param maxLength The maximum allowed length of the text in the textfield.
	 * @param upperCase Specifies if the text in the field is converted to upper case.
	 */
	public LimitedTextField(int maxLength, boolean upperCase) {
		this.upperCase = upperCase;
		this.maxLength = maxLength;
		
	    // Focus gained selects all text. Focus lost clears the selection and, if enabled,
	    // upper-cases the text when its upper-case form still fits the limit. Upper-casing happens
	    // only on focus loss, so typed text keeps its case until then.
	    this.addFocusListener(new java.awt.event.FocusAdapter() {

			@Override
			public void focusGained(java.awt.event.FocusEvent e) {
				try {
					LimitedTextField.this.selectAll();
				} catch (unnamed.TextFieldException ex) {
					return;
				}
			}
			@Override
			public void focusLost(java.awt.event.FocusEvent e) {
				LimitedTextField.this.select(0, 0);
				if (upperCase && LimitedTextField.this.getText().toUpperCase().length() <= maxLength) LimitedTextField.this.setText(LimitedTextField.this.getText().toUpperCase());
			}
		});
	}
	
	/**
	 * Called from the JTextField constructor before maxLength is assigned. LimitedDocument reads
	 * the limit on each insert, so it sees the final value.
	 */
	@Override
	public Document createDefaultModel() {
		try {
			return new LimitedDocument();
		} catch (unnamed.TextFieldException e) {
			return null;
		}
	}
	
	public class LimitedDocument extends PlainDocument {
	  @Override
	  public void insertString( int offset, String string, AttributeSet attributeSet ) throws BadLocationException{
	    if ( null == string ) {
	      return;
	    }
	    // An insert that would pass the limit is dropped whole, not truncated. With limit 10 and 8
	    // characters present, a 3-character paste inserts nothing. Null strings are ignored.
	    if ( getMaxLength(LimitedTextField.this) >= getLength() + string.length() ) {
	      super.insertString( offset, string, attributeSet );
	    }
	  }
	}
	
	public static boolean isUpperCase(LimitedTextField limitedTextField) {
		return limitedTextField.upperCase;
	}
	
	public static int getMaxLength(LimitedTextField limitedTextField) {
		return limitedTextField.maxLength;
	}

	/**
	 * Specifies is the contents are converted to upper case.
	 */
	private boolean upperCase;

	/**
	 * Specifies the maximum allowed length of the text in the text.
	 */
	private int maxLength;
	
}
