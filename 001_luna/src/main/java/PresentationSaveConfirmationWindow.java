/*
 * Shows a replace-or-keep prompt inside a panel with no layout manager, with yes and no buttons
 * made by the owning save window. The constructor builds a read-only, word-wrapped text area with
 * the presentation and group names. doLayout caps the text width to the area inside the insets,
 * lets the text area take its wrapped preferred size, then centers the text and the button row
 * vertically as one block.
 */
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

/**
 * Confirmation panel that asks whether an existing presentation of the same
 * name in a group should be replaced.
 */
class PresentationSaveConfirmationWindow extends JPanel {
	// Defines
		public static final int H_SPACING = 20;
		public static final int V_SPACING = 5;

	// Vars
		public static final Insets INSETS = new Insets(V_SPACING, V_SPACING, V_SPACING, V_SPACING);
		protected PresentationSaveWindow psw;
		protected String presName, groupName;
		protected JTextArea textBox;
		protected JButton yesButton, noButton;
		/**
		 * Taken once from the yes button's width at construction; doLayout narrows the buttons
		 * below it only when two buttons plus H_SPACING don't fit.
		 */
		protected int preferredButtonWidth;
		
	// Methods

		public PresentationSaveConfirmationWindow(PresentationSaveWindow w, String pres, String group) {
			// With no layout manager, doLayout sets every child's bounds by hand.
			super(null);
			setOpaque(true);
			setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
			psw = w;
			textBox = new FocusableTextArea("Presentation '" + pres
											 + "' already exists for group '"
											 + group + "'. Replace the presentation?");
			textBox.setBorder(new EmptyBorder(0, 0, 0, 0));
			textBox.setLineWrap(true);
			textBox.setWrapStyleWord(true);
			textBox.isManagingFocus();
			textBox.setOpaque(false);
			textBox.setEditable(false);
			textBox.setFont(CollectionConfiguration.TEXT_FONT);
			textBox.setForeground(CollectionConfiguration.TEXT_COLOR);

			yesButton = w.createButton("yes", "overwrite-yes");
			noButton = w.createButton("no", "overwrite-no");

			preferredButtonWidth = yesButton.getWidth();
			
			add(textBox);
			add(yesButton);
			add(noButton);
		}

		/**
		 * Logs at level 2 by default, with the class name prefixed.
		 */
		public static void debugOut(String s) { debugOut(s, 2); }
		public static void debugOut(String s, int debugLevel) {
			Debug.debugOut("PresentationSaveConfirmationWindow: " + s, debugLevel);
		}

		public void doLayout() {
			// Text and buttons are centered vertically as one block.
			Rectangle currentSize = getBounds();
			// The text starts at its full single-line width, capped to the width inside the
			// insets, so wrapping happens only when the panel is narrower than the text.
			int maxTextBoxWidth = MultilineLabel.computeStringWidth(textBox.getFont(), textBox.getText());
			if (maxTextBoxWidth > currentSize.width - INSETS.left - INSETS.right)
				maxTextBoxWidth = currentSize.width - INSETS.left - INSETS.right;
			textBox.setSize(maxTextBoxWidth, currentSize.height);
			textBox.doLayout();
			textBox.setSize(textBox.getPreferredSize());
			
			int textLeft = (currentSize.width - textBox.getWidth()) / 2;
			// Example: panel height 100, text height 40 and button height 20 give textTop (100 -
			// 65) / 2 = 17.
			int textTop = (currentSize.height - (textBox.getHeight() + V_SPACING + yesButton.getHeight())) / 2;
			textBox.setLocation(textLeft, textTop);
					
			int buttonWidth = preferredButtonWidth;
			int buttonHeight = yesButton.getHeight();
		
			// Example: width 200 with insets of 5 leaves 190; two 100-wide buttons plus 20 don't
			// fit, so each becomes (190 - 20) / 2 = 85.
			if (2 * buttonWidth + H_SPACING > currentSize.width - INSETS.left - INSETS.right)
				buttonWidth = (currentSize.width - INSETS.left - INSETS.right - H_SPACING) / 2;
			
			// Centers the two buttons and the gap between them across the full panel width.
			int buttonLeft = (currentSize.width - (H_SPACING + 2 * buttonWidth)) / 2;
			int buttonTop = textTop + textBox.getHeight() + V_SPACING;

			yesButton.setBounds(buttonLeft, buttonTop, buttonWidth, buttonHeight);
			noButton.setBounds(buttonLeft + H_SPACING + buttonWidth, buttonTop, buttonWidth, buttonHeight);
		}
}
