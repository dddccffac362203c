import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Text field that reports focus gained to its parent and resets the caret when text is set.
 */
public class FocusableTextField extends JTextField {

    public void requestFocus() {
        super.requestFocus();
        // Sends FOCUS_GAINED with the parent as source after the focus request.
        focusGained(this);
    }

    /**
     * Hands a FOCUS_GAINED event with the parent as source to the component's own focus
     * listeners (as Java 1.3's dispatchEvent did; since 1.4 the focus manager would make the
     * parent the focus owner). JTextComponent's own listener is left out: it keeps the source
     * as the focused text component.
     */
    static void focusGained(JTextComponent c) {
        FocusEvent event = new FocusEvent(c.getParent(), FocusEvent.FOCUS_GAINED, false);
        FocusListener[] listeners = c.getFocusListeners();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i].getClass().getEnclosingClass() != JTextComponent.class) listeners[i].focusGained(event);
        }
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
