/*
 * Stand-in for QuickTime for Java (Apple): quicktime.app.display.QTCanvas.
 * Written from how QuickTimeMediaPlayer calls it. The stand-in draws no picture: it paints a plain
 * black area of 320 x 240. It is a lightweight component so that it sits well in Swing windows.
 */
package quicktime.app.display;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import quicktime.app.players.QTPlayer;

/**
 * The component a QuickTime player is shown in.
 */
public class QTCanvas extends Component
{
   protected QTPlayer client = null;

public QTCanvas()
{
   setBackground(Color.black);
}
/**
 * Show a player in this canvas.
 */
public void setClient(QTPlayer player, boolean layoutChanged)
{
   client = player;
   repaint();
}
public Dimension getPreferredSize()
{
   return new Dimension(320, 240);
}
public void paint(Graphics g)
{
   g.setColor(getBackground());
   g.fillRect(0, 0, getWidth(), getHeight());
}
}
