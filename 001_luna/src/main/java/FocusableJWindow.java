import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JWindow;

/**
 * A JWindow that dispatches a window-activated event to itself when created and whenever it gains focus.
 */
public class FocusableJWindow extends JWindow implements FocusListener{

    /**
     * Constructor; sets the owner of the window.
     *
     * @param   owner       JFrame
     */
    public FocusableJWindow(JFrame owner) {
        super(owner);

        // The window listens to its own focus, so each focus gain re-sends the activation event
        // below.
        addFocusListener(this);
        // Make the window active as soon as it is created
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_ACTIVATED));

    }


    /**
     * Focus lost in this window.
     */
    public void focusLost(FocusEvent focusEvent) {
    }

    /**
     * Focus gained in this window.
     */
    public void focusGained(FocusEvent focusEvent) {
        // Reports activation on every focus gain.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_ACTIVATED));

    }
}
