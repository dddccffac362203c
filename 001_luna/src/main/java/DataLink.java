/*
 * Wraps an InsightDataAnchor and forwards its position, text and address queries to it, while also
 * listening for mouse events on a link's component. A click opens the browser at the anchor's web
 * address. Entering and leaving swap the foreground of a rollover component, and the background of
 * an optional underline, between a rollover color and a passive color. The rollover targets are
 * set with setLinkRollover after construction; until then hovering changes nothing.
 */
import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;

class DataLink implements MouseListener
{
	/**
	 * Source of all positions, text and addresses; every getter and setter here forwards to it, so
	 * it must be non-null.
	 */
	protected InsightDataAnchor dataAnchor;
	protected JComponent        rolloverComponent = null;
	protected Divider           underline         = null;
	protected Color             rolloverColor;
	protected Color             passiveColor;

	public int          getEndPosition()                        { return dataAnchor.getEndPosition(); }
	public void         setHyperText( String ht )               { dataAnchor.setHyperText( ht );      }
	/**
	 * Same as the four-argument form with no underline, so hovering recolors only the component.
	 */
	public void         setLinkRollover( JComponent c, Color passiveColor, Color rolloverColor )
	{
		setLinkRollover( c, null, passiveColor, rolloverColor );
	}
	public void setLinkRollover( JComponent c, Divider d, Color passiveColor, Color rolloverColor )
	{
		rolloverComponent = c;
		underline         = d;
		this.passiveColor = passiveColor;
		this.rolloverColor = rolloverColor;
	}

	public int          getStartPosition()                      { return dataAnchor.getStartPosition(); }

	public void mouseClicked( MouseEvent me )
	{
		debugOut( "DataLink: Link " + getHyperText() + " clicked, launching browser with address: " + getWebAddress() );
		InsightHelper.launchBrowser( getWebAddress() );
	}

	public void         mousePressed( MouseEvent me )           {                                       }
	public boolean      isValid()                               { return dataAnchor.isValid();          }
	public              DataLink( InsightDataAnchor ida )       { dataAnchor = ida;                   }
	public void         mouseReleased( MouseEvent me )          {                                       }
	/**
	 * Builds a new InsightDataAnchor from the source's anchor but shares the source's rollover
	 * component, underline and colors.
	 */
	public              DataLink( DataLink dl )
	{
		dataAnchor        = new InsightDataAnchor( dl.getDataAnchor() );
		rolloverComponent = dl.rolloverComponent;
		underline         = dl.underline;
		rolloverColor     = dl.rolloverColor;
		passiveColor      = dl.passiveColor;
	}
	public String       getHtmlAnchorTag()                      { return dataAnchor.getHtmlAnchorTag(); }
	public String       getWebAddress()                         { return dataAnchor.getWebAddress();    }
	public void         setWebAddress( String wa )              { dataAnchor.setWebAddress( wa );       }

	public static void debugOut( String s ) { debugOut( s, Debug.MEDIUM ); }
	public static void debugOut( String s, int level )
	{
		Debug.debugOut( "DataLink: " + s, level );
	}

	public void mouseEntered( MouseEvent me )
	{
		// Nothing changes when no rollover component was set, even if an underline was;
		// mouseExited mirrors this with the passive color.
		if( rolloverComponent != null ) {
			rolloverComponent.setForeground( rolloverColor );
			if( underline != null ) {
				underline.setBackground( rolloverColor );
			}
		}
	}

	public void mouseExited( MouseEvent me )
	{
		if( rolloverComponent != null ) {
			rolloverComponent.setForeground( passiveColor );
			if( underline != null ) {
				underline.setBackground( passiveColor );
			}
		}
	}

	/**

		@return position of data link in entire string, including header tags.
	*/
	public int getHtmlAnchorPosition()
	{
		return dataAnchor.getHtmlAnchorPosition();
	}

	public InsightDataAnchor getDataAnchor() { return dataAnchor; }

	public String getHyperText() { return dataAnchor.getHyperText();}

}
