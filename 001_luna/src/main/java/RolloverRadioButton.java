/*
 * A radio button that switches among three looks, passive, rollover and pressed, each a
 * foreground, background and border trio. Its own mouse enter, exit and press events and selection
 * changes from its model drive the switches. A selected button keeps its pressed look, because the
 * passive and rollover setters skip it unless told to override. Borders are built once in
 * setupBorders from the color fields, so every constructor assigns colors and the borderless flag
 * before calling it.
 */
import java.awt.Color;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;

class RolloverRadioButton extends javax.swing.JRadioButton implements MouseListener, ItemListener {
	protected Color passiveForeground = java.awt.Color.white;
	protected Color passiveBackground = java.awt.Color.black;
	protected Color passiveIBorderColor = java.awt.Color.black;
	protected Color passiveEBorderColor = java.awt.Color.white;

	protected Color rolloverForeground = java.awt.Color.black;
	protected Color rolloverBackground = java.awt.Color.white;
	protected Color rolloverIBorderColor = java.awt.Color.white;
	protected Color rolloverEBorderColor = java.awt.Color.white;
	
	protected Color pressedForeground = java.awt.Color.black;
	/**
	 * Pressed background and both pressed border rings default to the shared highlight color from
	 * CollectionConfiguration.
	 */
	protected Color pressedBackground = CollectionConfiguration.HIGHLIGHT_COLOR;
	protected Color pressedIBorderColor = CollectionConfiguration.HIGHLIGHT_COLOR;
	protected Color pressedEBorderColor = CollectionConfiguration.HIGHLIGHT_COLOR;
	
	/**
	 * Filled by setupBorders; in borderless mode all three point at one shared empty border.
	 */
	protected javax.swing.border.Border passiveBorder; 
	protected javax.swing.border.Border rolloverBorder;
	protected javax.swing.border.Border pressedBorder;
	
	/**
	 * Read only inside setupBorders, so it must be assigned before that call; only the
	 * two-argument constructor changes it.
	 */
	protected boolean borderless = false;
	

	public void mouseClicked(MouseEvent me){
	}
	
	/**
	 * setPressed() overrides, so the pressed look appears even on an unselected button; if the
	 * press does not select it, the next mouseExited restores the passive look.
	 */
	public void mousePressed(MouseEvent me){		
    setPressed();
    repaint();
	}
	
	public void setSelected(boolean b){
		super.setSelected(b);
	}

	protected void setPressed(){
		setPressed(true);
	}
 
 /**
  * Colors come from the field defaults. Borders are built, then the passive look is applied, then
  * listeners are attached, so the first paint is passive.
  */
 public RolloverRadioButton(String text){
		super(text);
		setFocusPainted(false);
		setupBorders();
		setPassive();
		addMouseListener(this);
		getModel().addItemListener(this);
	 }

	public void mouseReleased(MouseEvent me){
	}
 

	/**
	 * Selection forces the pressed look with override, since isSelected is already true by then
	 * and the plain setter would skip it. Deselection can use the non-override setPassive because
	 * the button is no longer selected. Events from any other source are ignored.
	 */
	public void itemStateChanged(java.awt.event.ItemEvent ie){
		if (ie.getSource() == getModel()){
			if (ie.getStateChange() == java.awt.event.ItemEvent.SELECTED)
				setPressed(true);
			else if (ie.getStateChange() == java.awt.event.ItemEvent.DESELECTED)
				setPassive();
			repaint();		
		}
	}

	/**
	 * borderless is set before setupBorders, otherwise the colored borders would be built.
	 */
	public RolloverRadioButton(String text, boolean borderless){
		super(text);
		setFocusPainted(false);
		this.borderless = borderless;
		setupBorders();
		setPassive();
		addMouseListener(this);
		getModel().addItemListener(this);
	}
	
	/**
	 * Takes four colors per state in the order foreground, background, inner border, outer border;
	 * borderless stays false and, unlike the other constructors, focus painting is left on.
	 */
	public RolloverRadioButton(String text, Color passiveForeground, Color passiveBackground, Color passiveIBorderColor, Color passiveEBorderColor, 
												Color rolloverForeground, Color rolloverBackground, Color rolloverIBorderColor, Color rolloverEBorderColor,
												Color pressedForeground, Color pressedBackground, Color pressedIBorderColor, Color pressedEBorderColor
										){
			super(text);
			this.passiveForeground = passiveForeground;
			this.passiveBackground = passiveBackground;
			this.passiveIBorderColor = passiveIBorderColor;
			this.passiveEBorderColor = passiveEBorderColor;

			this.rolloverForeground = rolloverForeground;
			this.rolloverBackground = rolloverBackground;
			this.rolloverIBorderColor = rolloverIBorderColor;
			this.rolloverEBorderColor = rolloverEBorderColor;
			
			this.pressedForeground = pressedForeground;
			this.pressedBackground = pressedBackground;
			this.pressedIBorderColor = pressedIBorderColor;
			this.pressedEBorderColor = pressedEBorderColor;
			
			// Built only after all twelve colors are assigned, so the borders use the passed
			// colors rather than the defaults.
			setupBorders();
			setPassive();
			addMouseListener(this);
			getModel().addItemListener(this);
		 }
	
	/**
	 * With override true the look is applied unconditionally; with false a selected button is left
	 * unchanged.
	 */
	protected void setPressed(boolean override){
		if (override || !isSelected()){
			setForeground(pressedForeground);
			setBackground(pressedBackground);
			setBorder(pressedBorder);
		}				
	}
	
	protected void setPassive()
										{
												setPassive(false);
										}
	
	protected void setPassive(boolean override){
		if (override || !isSelected()){
			setForeground(passiveForeground);
			setBackground(passiveBackground);
			setBorder(passiveBorder);
		}				
	}
	
	/**
	 * No override here, so hovering a selected button keeps its pressed look.
	 */
	protected void setRollover(){
		if (!isSelected()){
			setForeground(rolloverForeground);
			setBackground(rolloverBackground);
			setBorder(rolloverBorder);
		}				
	}
	
	public void mouseEntered(MouseEvent me){
		setRollover();
		repaint();		
	}
	
	public void mouseExited(MouseEvent me){
		setPassive();
		repaint();		
	}
	
	/**
	 * Every move or resize resets the look to passive, which does nothing while the button is
	 * selected.
	 */
	public void setBounds(int x, int y, int width, int height){ 
		setPassive(); 
		super.setBounds(x,y,width,height); 
	}
	
	protected void setupBorders(){
		if (borderless){
			passiveBorder = new javax.swing.border.EmptyBorder(0,0,0,0);
			rolloverBorder = passiveBorder;
			pressedBorder = passiveBorder;
		}else{
			passiveBorder = 
							new CompoundBorder(new MatteBorder(1,1,1,1,passiveEBorderColor),
																 new MatteBorder(0,2,0,2,passiveIBorderColor)
																 );

			rolloverBorder = 
							new CompoundBorder(new MatteBorder(1,1,1,1,rolloverEBorderColor),
																 new MatteBorder(0,2,0,2,rolloverIBorderColor)
																 );					 
			
			pressedBorder = 
							new CompoundBorder(new MatteBorder(1,1,1,1,pressedEBorderColor),
																 new MatteBorder(0,2,0,2,pressedIBorderColor)
																 );
			setBorderPainted(true);					
			
		}
	}
}
