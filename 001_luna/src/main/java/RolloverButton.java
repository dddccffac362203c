/*
 * Gives a LocaleAwareJButton three looks, passive, rollover and pressed, and switches between them
 * from its own mouse events. Each look is a foreground, a background and a border, and each border
 * is built from that look's colors. Every constructor stores its colors, then calls setupBorders,
 * then setPassive, then registers itself as its own mouse listener. That order matters because
 * setPassive applies passiveBorder, which setupBorders creates. The borders are built once, so
 * changing a color field later leaves the borders alone until setupBorders runs again.
 */
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * RolloverButton.java
 *
 * Custom button class that has a rollover effect and a customized look.
 *
 */
class RolloverButton extends LocaleAwareJButton implements MouseListener {
  
  
  // Foreground and background colors:
  protected Color passiveForeground = Color.white;
  /**
   * Default passive look: white text on black, with a black inner border and a white outer border.
   */
  protected Color passiveBackground = Color.black;
  protected Color passiveIBorderColor = Color.black;	// inner border color
  protected Color passiveEBorderColor = Color.white;	// external border color
  
  /**
   * By default the rollover look inverts the passive one: black text on white with white borders.
   */
  protected Color rolloverForeground = Color.black;
  protected Color rolloverBackground = Color.white;
  protected Color rolloverIBorderColor = Color.white;
  protected Color rolloverEBorderColor = Color.white;
  
  /**
   * The pressed look fills background and both borders with the highlight color, so the button
   * reads as one solid block.
   */
  protected Color pressedForeground = Color.black;
  protected Color pressedBackground = CollectionConfiguration.HIGHLIGHT_COLOR;
  protected Color pressedIBorderColor = CollectionConfiguration.HIGHLIGHT_COLOR;
  protected Color pressedEBorderColor = CollectionConfiguration.HIGHLIGHT_COLOR;
  
  protected Border passiveBorder;
  protected Border rolloverBorder;
  protected Border pressedBorder;
  
  /**
   * When true, setupBorders shares one empty border across all three looks, so only the colors
   * change on hover and press.
   */
  protected boolean borderless = false;
  
  
  public void mouseClicked(MouseEvent evt){}
  /**
   * Pressed is shown until release; mouseReleased then switches to rollover.
   */
  public void mousePressed(MouseEvent evt){
    setPressed();
    repaint();
  }//mousePressed
  
  protected void setPressed(){
    setForeground(pressedForeground);
    setBackground(pressedBackground);
    setBorder(pressedBorder);
  }//setPressed
  
  
  public RolloverButton(ResourceBundleString[] strings){
    this(strings,false);
  }//RolloverButton(ResourceBundleString[])
  /**
   * Release returns to the rollover look, not passive; passive comes back only on mouseExited or
   * setBounds.
   */
  public void mouseReleased(MouseEvent evt){
    
    setRollover();
    repaint();
    
  }//mouseReleased
  
  
  public RolloverButton(ResourceBundleString string){
    this(string,false);
  }//RolloverButton(ResourceBundleString)
  
  
  public RolloverButton(ResourceBundleString[] strings, boolean highlight){
    this(strings,false,highlight);
  }//RolloverButton(ResourceBundleString[], boolean)
  
  
  public RolloverButton(ResourceBundleString string, boolean highlight){
    this(string, false, highlight);
  }//RolloverButton(ResourceBundleString, boolean)
  
  
  public RolloverButton(ResourceBundleString string, boolean borderless, boolean highlight){
    this(new ResourceBundleString[]{string}, borderless, highlight);
  }//RolloverButton(ResourceBundleString, boolean, boolean)
  
  
  /**
   * Every other ResourceBundleString-with-boolean constructor ends here. Only this path turns off
   * focus painting; the color constructors leave it at its default.
   */
  public RolloverButton(ResourceBundleString[] strings, boolean borderless, boolean highlight){
    super(strings);
    setFocusPainted(false);
    this.borderless = borderless;
    
    // Highlight changes only the passive text and outer border to the highlight color; background
    // and inner border stay black, and rollover and pressed keep their defaults.
    if(highlight){
      passiveForeground = CollectionConfiguration.HIGHLIGHT_COLOR;
      passiveBackground = Color.black;
      passiveIBorderColor = Color.black;
      passiveEBorderColor = CollectionConfiguration.HIGHLIGHT_COLOR;
    }//if(highlight)
    setupBorders();
    setPassive();
    addMouseListener(this);
    
  }//RolloverButton(ResourceBundleString[], boolean, boolean)
  
  public RolloverButton(ResourceBundleString string, Color passiveForeground, Color passiveBackground, Color passiveIBorderColor, Color passiveEBorderColor){
    this(new ResourceBundleString[]{string}, passiveForeground, passiveBackground, passiveIBorderColor, passiveEBorderColor);
  }//RolloverButton(ResourceBundleString, Color, Color, Color, Color)
  
  /**
   * Sets only the passive colors; rollover and pressed keep the field defaults, and borderless
   * stays false.
   */
  public RolloverButton(ResourceBundleString[] strings, Color passiveForeground, Color passiveBackground, Color passiveIBorderColor, Color passiveEBorderColor){
    super(strings);
    this.passiveForeground = passiveForeground;
    this.passiveBackground = passiveBackground;
    this.passiveIBorderColor = passiveIBorderColor;
    this.passiveEBorderColor = passiveEBorderColor;
    
    setupBorders();
    setPassive();
    addMouseListener(this);
    
  }//RolloverButton(ResourceBundleString[], Color, Color, Color, Color)
  
  
  public RolloverButton(ResourceBundleString string, Color passiveForeground, Color passiveBackground, Color passiveIBorderColor, Color passiveEBorderColor, Color rolloverForeground, Color rolloverBackground, Color rolloverIBorderColor, Color rolloverEBorderColor, Color pressedForeground, Color pressedBackground, Color pressedIBorderColor, Color pressedEBorderColor){
    this(new ResourceBundleString[]{string}, passiveForeground, passiveBackground, passiveIBorderColor, passiveEBorderColor, rolloverForeground, rolloverBackground, rolloverIBorderColor, rolloverEBorderColor, pressedForeground, pressedBackground, pressedIBorderColor, pressedEBorderColor);
  }//RolloverButton(ResourceBundleString, Color, Color, Color, Color, Color, Color, Color, Color, Color, Color, Color, Color)
  
  
  /**
   * Every look is set from the arguments before setupBorders runs, so all three borders use the
   * colors given here.
   */
  public RolloverButton(ResourceBundleString[] strings, Color passiveForeground, Color passiveBackground, Color passiveIBorderColor, Color passiveEBorderColor, Color rolloverForeground, Color rolloverBackground, Color rolloverIBorderColor, Color rolloverEBorderColor, Color pressedForeground, Color pressedBackground, Color pressedIBorderColor, Color pressedEBorderColor){
    super(strings);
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
    
    setupBorders();
    setPassive();
    addMouseListener(this);
    
  }//RolloverButton(ResourceBundleString[], Color, Color, Color, Color, Color, Color, Color, Color, Color, Color, Color, Color)
  
  
  protected void setPassive(){
    
    setForeground(passiveForeground);
    setBackground(passiveBackground);
    setBorder(passiveBorder);
    
  }//setPassive
  
  protected void setRollover(){
    
    setForeground(rolloverForeground);
    setBackground(rolloverBackground);
    setBorder(rolloverBorder);
    
  }//setRollover
  
  public void mouseEntered(MouseEvent evt){
    
    setRollover();
    repaint();
    
  }//mouseEntered
  
  
  public void mouseExited(MouseEvent evt){
    
    setPassive();
    repaint();
    
  }//mouseExited
  
  
  protected void setupBorders(){
    
    if(borderless){
      passiveBorder = new EmptyBorder(0,0,0,0);
      rolloverBorder = passiveBorder;
      pressedBorder = passiveBorder;
    }//if(borderless)
    else{
      // Each border is an outer 1px line on all sides around an inner 2px band on the left and
      // right only, for insets of 1 top and bottom and 3 left and right. All three looks use the
      // same insets, so the text does not shift between looks.
      passiveBorder = new CompoundBorder(new MatteBorder(1,1,1,1,passiveEBorderColor), new MatteBorder(0,2,0,2, passiveIBorderColor));
      rolloverBorder = new CompoundBorder(new MatteBorder(1,1,1,1,rolloverEBorderColor), new MatteBorder(0,2,0,2, rolloverIBorderColor));
      pressedBorder = new CompoundBorder(new MatteBorder(1,1,1,1,pressedEBorderColor), new MatteBorder(0,2,0,2, pressedIBorderColor));
      
    }//else
    
  }//setupBorders
  
  
  /**
   * Every move or resize, including one made by a parent's layout, resets the button to its
   * passive look, clearing any rollover or pressed colors still showing.
   */
  public void setBounds(int x, int y, int width, int height){
    
    // Force the button back to its passive look.
    setPassive();
    
    super.setBounds(x, y, width, height);
    
  }//setBounds
  
}//RolloverButton
