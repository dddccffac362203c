/*
 * A small modal dialog showing a wrapped message with either yes, no and cancel buttons or a
 * single ok button. Each button's action command maps to a RESULT_ constant that is stored before
 * the dialog closes, so callers read getResult after the modal display returns. Closing the window
 * by other means leaves the initial value, RESULT_CANCEL.
 */
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

class EditorDialog extends JDialog implements ActionListener
{
	public static final int RESULT_CANCEL = 0;
	public static final int RESULT_NO = 1;
	public static final int RESULT_YES = 2;
	public static final int RESULT_OKAY = 3;
	
	protected JButton yesButton, noButton, cancelButton, okayButton;
	protected int result = 0;
	
	protected JFrame parentFrame;
	
	protected JButton createSmallButton(String text, String action)
	{
		RolloverButton rb = new RolloverButton(new ValueString(text));
		rb.setFont(CollectionConfiguration.BUTTON_FONT);
		rb.setOpaque(true);
		rb.setFocusPainted(false);
		rb.setActionCommand(action);
		rb.addActionListener(this);
		rb.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		rb.setForeground(CollectionConfiguration.TEXT_COLOR);
		rb.setSize(75, CollectionConfiguration.MENU_HEIGHT);
		rb.setHorizontalAlignment(RolloverButton.LEFT);
		
		return rb;
	}
	
	protected void endDialog()
	{
		// Re-enables and raises both the parent and the application's active frame before
		// disposing; the parent is raised last so it ends up in front.
		parentFrame.setEnabled(true);
		InsightConstants.main.getActiveFrame().setEnabled(true);
		InsightConstants.main.getActiveFrame().toFront();
		parentFrame.toFront();
		dispose();
	}
		
	public EditorDialog(JFrame parent, String title, String message, boolean withYesNoCancel)
	{
		super(parent, title, true);
		parentFrame = parent;
		// Fixed 285x115 size with absolute positioning: the message takes 170 pixels of width and
		// the buttons stack in a column at x 195.
		setSize(285, 115);
		setResizable(false);
		
		getContentPane().setBackground(CollectionConfiguration.BACKGROUND_COLOR);
		getContentPane().setLayout(null);
		
		// Install message
		Component ml = new MultilineLabel(message, CollectionConfiguration.TEXT_FONT, CollectionConfiguration.TEXT_COLOR, 170);
		getContentPane().add(ml);
		ml.setBounds(10, 10, 170, 85);
		
		if (withYesNoCancel)
		{
			yesButton = createSmallButton("yes", "yes");
			noButton = createSmallButton("no", "no");
			cancelButton = createSmallButton("cancel", "cancel");

			getContentPane().add(yesButton);
			getContentPane().add(noButton);
			getContentPane().add(cancelButton);

			yesButton.setLocation(195, 10);
			noButton.setLocation(195, 30);
			// Cancel sits lower than yes and no, leaving a visible gap between them.
			cancelButton.setLocation(195, 65);
		}
		else
		{
			okayButton = createSmallButton("ok", "okay");

			getContentPane().add(okayButton);
			okayButton.setLocation(195, 10);
		}
		
		// Set location relative to the calling window
		this.setLocationRelativeTo(parent);
	}
	
	public EditorDialog(JFrame parent, String title, String message)
	{
		// The three-argument form always shows yes, no and cancel.
		this(parent, title, message, true);
	}

	public void actionPerformed(ActionEvent evt)
	{
		String command = evt.getActionCommand();
		// Any other command is ignored and leaves the dialog open.
		if (command.equals("yes"))
		{
			result = RESULT_YES;
			endDialog();
		}
		else if (command.equals("no"))
		{
			result = RESULT_NO;
			endDialog();
		}
		else if (command.equals("cancel"))
		{
			result = RESULT_CANCEL;
			endDialog();
		}
		else if (command.equals("okay"))
		{
			result = RESULT_OKAY;
			endDialog();
		}
	}
	
	public int getResult()
	{
		return result;
	}
}
