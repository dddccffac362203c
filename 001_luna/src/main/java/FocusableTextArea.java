import javax.swing.JTextArea;

class FocusableTextArea extends JTextArea {

    public void requestFocus() {
        super.requestFocus();
        // The event names the parent as source, so listeners see the parent receiving focus.
        FocusableTextField.focusGained(this);
    }

    /**
     * Default constructor.
     */
    public FocusableTextArea() {
        super();
    }

    /**
     * Constructor.
     *
     * @param   text        String
     */
    public FocusableTextArea(String text) {
        super(text);
        // Shows the beginning of the text, not the end where the caret would otherwise sit.
        setCaretPosition(0);
    }

    /**
     * Constructor
     *
     * @param   text        String
     * @param   rows        int
     * @param   columns     int
     */
    public FocusableTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        setCaretPosition(0);
    }

    public boolean isManagingFocus() {
        // Returning false keeps Tab from being consumed as text, so focus can leave the area.
        return false;
    }

    /**
     * Sets text and caret position.
     *
     * @param   text        String
     */
    public void setText(String text) {
        super.setText(text);
        // Every replacement of the text scrolls back to the start.
        setCaretPosition(0);
    }
}
