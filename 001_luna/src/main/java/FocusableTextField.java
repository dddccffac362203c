import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * Text field that reports focus gained to its parent and resets the caret when text is set.
 */
public class FocusableTextField extends JTextField {

    public void requestFocus() {
        super.requestFocus();
        // Sends FOCUS_GAINED with the parent as source after the focus request.
        dispatchEvent(new FocusEvent(getParent(), FocusEvent.FOCUS_GAINED, false));
    }

    public FocusableTextField() {
        super();
    }

    public FocusableTextField(String text) {
        super(text);
        setCaretPosition(0);
    }

    public FocusableTextField(Document doc, String text, int columns) {
        super(doc, text, columns);
        setCaretPosition(0);
    }


    public boolean isManagingFocus() {
        return false; // Hmm ... we don't want any tab's so that when we attempt to clear focus, it works!
    }


    /**
     * Sets text and caret position.
     *
     * @param   text        String
     */
    public void setText(String text) {
        super.setText(text);
        setCaretPosition(0);
    }
}
