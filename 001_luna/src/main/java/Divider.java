/*
 * A solid, opaque block of one colour with no layout manager, sized and coloured once in the
 * constructor from the width, height and colour it is given.
 */
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

class Divider extends JPanel
{
  public int dividerWidth;
  public int dividerHeight;
  public Color backgroundColor;
  public Dimension dividerSize;
  
  public Divider(int width, int height, Color backgroundColor) {
    super(null);
    this.dividerWidth = width;
    this.dividerHeight = height;
    this.backgroundColor = backgroundColor;
    dividerSize = new Dimension(dividerWidth, dividerHeight);
    setSize(width, height);
    setBackground(backgroundColor);
    setOpaque(true);
  }

}
