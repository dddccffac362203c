/*
 * Fills a scroll pane with the details of one GroupThumbnail on a background thread. run first
 * shows a loading label, then builds a double-size copy of the thumbnail, polls until it has
 * loaded, and shows it. Next it lays out the item's field values with layoutInformation into a
 * fresh panel, swaps that panel in for the label, and starts an image updater that fetches a
 * higher-resolution image into the thumbnail label. Each change to shown components goes through
 * onEventThread and waits for it to finish, so the steps appear in order. layoutInformation can
 * also be called on its own to stack field labels and values into any panel.
 */
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

class DataUpdater extends Thread
{
	/**
	 * Width of the shown panel; run lays the fields out 30 pixels narrower, at 215, which gives an
	 * 87-pixel name column and a 127-pixel value column.
	 */
	static final int               WIDTH                  = 245;
	static final JLabel            layoutLabel            = new JLabel( "Please wait..." );
	protected JScrollPane          scrollPane;
	protected JLabel               thumbnailLabel;
	protected JPanel               dataStack;
	protected GroupThumbnail       groupThumb;
	protected ImageUpdater         iu;
	protected String               standardName;
	protected MouseListener        ml;
	/**
	 * When layoutInformation runs, fieldNames receives the field name labels and values receives
	 * the dotted value labels that carry expanders; either may be null to skip collecting.
	 */
	protected Vector               fieldNames;
	protected Vector               values;
	protected DataExpanderListener dataExpanderListener;

	/**
	 * Chains to the full constructor with no standard name, listener, collectors or expander
	 * listener, so run loads the full info without a name.
	 */
	public              DataUpdater( JPanel dataStack, JScrollPane scrollPane,
									 JLabel thumbnailLabel,
									 GroupThumbnail groupThumb )
	{
		this( dataStack,
			  scrollPane,
			  thumbnailLabel,
			  groupThumb,
			  null,
			  null,
			  null,
			  null,
			  null );
	}
	public              DataUpdater( JPanel dataStack, JScrollPane scrollPane,
									 JLabel thumbnailLabel,
									 GroupThumbnail groupThumb,
									 String standardName,
									 MouseListener mouseListener,
									 Vector fieldNames )
	{
		this( dataStack,
			  scrollPane,
			  thumbnailLabel,
			  groupThumb,
			  standardName,
			  mouseListener,
			  fieldNames,
			  null,
			  null );
	}
	public              DataUpdater( JPanel dataStack, JScrollPane scrollPane,
									 JLabel thumbnailLabel,
									 GroupThumbnail groupThumb,
									 String standardName,
									 MouseListener mouseListener,
									 Vector fieldNames,
									 Vector values )
	{
		this( dataStack,
			  scrollPane,
			  thumbnailLabel,
			  groupThumb,
			  standardName,
			  mouseListener,
			  fieldNames,
			  values,
			  null );
	}

	public              DataUpdater( JPanel dataStack, JScrollPane scrollPane,
									 JLabel thumbnailLabel,
									 GroupThumbnail groupThumb,
									 String standardName,
									 MouseListener mouseListener,
									 Vector fieldNames,
									 Vector values,
									 DataExpanderListener dataExpanderListener )
	{
		// Names the thread; nothing here starts it, so the caller must call start for run to
		// execute off the calling thread.
		super( "Data Updater" );
		this.dataStack                        = dataStack;
		this.scrollPane                       = scrollPane;
		this.thumbnailLabel                   = thumbnailLabel;
		this.groupThumb                       = groupThumb;
		this.standardName                     = standardName;
		this.ml                               = mouseListener;
		this.fieldNames                       = fieldNames;
		this.values                           = values;
		this.dataExpanderListener             = dataExpanderListener;
	}
	public static void debugOut( String s ) { debugOut( s, Debug.MEDIUM ); }
	public static void debugOut( String s, int level )
	{
		Debug.debugOut( "DataUpdater: " + s, level );
	}

	/** @param mouseListener Receives mouse events on the field name labels.
		@param dataExpanderListener The controller that will handle clicks on expandable sections.
		*/
	public static void layoutInformation( Vector v,
										  JPanel dataStack,
										  int width,
										  int separatorHeight,
										  MouseListener mouseListener,
										  Vector textLabels,			// receives the field name labels
										  Vector expanders,
										  DataExpanderListener dataExpanderListener )
	{
		layoutInformation( v,
						   dataStack,
						   width,
						   separatorHeight,
						   mouseListener,
						   textLabels,
						   expanders,
						   dataExpanderListener,
						   null );
	}

	public static void layoutInformation( Vector v,
										  JPanel dataStack,
										  int width,
										  int separatorHeight,
										  MouseListener mouseListener,
										  Vector textLabels,			// receives the field name labels
										  Vector expanders,
										  DataExpanderListener dataExpanderListener,
										  Locale locale )
	{
		dataStack.setLayout( new StackLayout( 2, width, 0 ) );
		dataStack.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
		dataStack.setOpaque( true );
		String            headerString               = null;
		String            bodyString                 = null;
		String            dottedHeaderString         = null;
		// Splits the width so the value column gets 40 pixels more than the name column; at width
		// 215, integer division gives 87 and 127.
		int               labelWidth                 = width / 2 - 20;
		int               valueWidth                 = width / 2 + 20;
		// True once the last field handled printed something; only then is a separator added
		// before the next field, so empty values leave no stray dividers.
		boolean           lastNonEmptyPrintedField   = false;
		Font              textFont                   = CollectionConfiguration.TEXT_FONT;
		String            collectionField            = "Collection";

		// Check to See if the field names were altered in the
		// InsightResourceBundle for this locale and get a handle on the
		// correct InsightResourceBundle if the locale is non-null: 
		if( InsightConstants.USE_RESOURCE_BUNDLE ) {
			// The font and the localized label for the Collection field come from the locale's
			// resource bundle when one is found; otherwise the defaults above stay.
			if( null != locale ) {
				InsightResourceBundle irb = InsightConstants.main.getInsightResourceBundle( locale );
				if( null != irb ) {
					textFont         = irb.getFont( InsightResourceBundle.TEXT_FONT );
					collectionField = irb.get( InsightResourceBundle.COLLECTION_FIELD );
				}
			}
		}
		for( int i = 0; i < v.size(); i++ ) {
			FieldValue fv              = (FieldValue)v.elementAt( i );

			// Fields without a display name are skipped entirely and leave
			// lastNonEmptyPrintedField unchanged.
			if( null != fv
				&& null != fv.field
				&& null != fv.field.fieldDisplayName
				&& fv.field.fieldDisplayName.length() > 0 ) {
				// Adds a spacer of separatorHeight before each printed field after the first;
				// divider type 0 also adds a one-pixel colored line and a second spacer.
				if( lastNonEmptyPrintedField ) {
					dataStack.add( new Divider( width, separatorHeight,
										  CollectionConfiguration.WINDOW_BACKGROUND ) );
					if( fv.dividerType == 0 ) {
						dataStack.add( new Divider( width, 1, CollectionConfiguration.DATA_WINDOW_DIVIDER_COLOR ) );
						dataStack.add( new Divider( width, separatorHeight,
												   CollectionConfiguration.WINDOW_BACKGROUND ) );
					}
				}

				MultilineLabel mll;
				int            totalLines;
				DataParser     dp;


				// A group header spans the full width and has no value.
				if( fv.isFieldGroupHeader ) {
					mll       = new MultilineLabel
						( fv.field.fieldDisplayName,
						  textFont,
						  CollectionConfiguration.TEXT_COLOR,
						  width,
						  fv.field.descriptionURL );
					lastNonEmptyPrintedField = true;
					dataStack.add( mll );
				} else if( null != fv.value && fv.value.length() > 0 ) {
					int stringType            = fv.field.stringType;

					// Renames the field in place, so the FieldValue keeps the localized name after
					// this call.
					if( ( new String( "Collection" ) ).equals( fv.field.fieldDisplayName ) ) {
						fv.field.fieldDisplayName = collectionField;
					}

					mll         = new MultilineLabel( fv.field.fieldDisplayName + ":",
													  textFont,
													  CollectionConfiguration.TEXT_COLOR,
													  labelWidth,
													  fv.field.descriptionURL );
					if( null != mouseListener ) {
						mll.addMouseListener( mouseListener );
					}

					if( null != textLabels ) {
						textLabels.addElement( mll );
					}
					dataStack.add( mll );
					totalLines  = mll.getTotalLines();

					String theString          = fv.value;

					dp                        = new DataParser( fv.value, valueWidth, textFont );
					// Places one newline fewer than the name label's line count before the value
					// text; a one-line name adds none.
					StringBuffer  actualHeaderBuffer  = new StringBuffer( totalLines * 2 );
					for( int i2 = 0; i2 < totalLines - 1; i2++ ) {
						actualHeaderBuffer.append( "\n" );
					}

					// Shows the wrapped header when nothing is left over, and also for type 1,
					// where the body then follows on a full-width label.
					if( dp.getBodyString().equals( "" )
						|| ( stringType == 1 ) ) {
							// wrap everything:
						mll                   = new MultilineLabel
							( new StringBuffer( actualHeaderBuffer.toString() )
							  .append( dp.getHeaderString() )
							  .toString(), textFont, CollectionConfiguration.TEXT_COLOR, valueWidth );
						lastNonEmptyPrintedField = true;
						dataStack.add( mll );
					}

					if( !dp.getBodyString().equals( "" ) ) {
						if( stringType == 1 ) {
							mll                   = new MultilineLabel( dp.getBodyString(), textFont, CollectionConfiguration.TEXT_COLOR, width );
							lastNonEmptyPrintedField = true;
							dataStack.add( mll );
						}
						else if( stringType == 0 ) {
							// show the dotted header with a data expander that holds the full text
							int  expandWidth      = ( valueWidth - DataExpander.DATA_EXPAND_PASSIVE.getIconWidth()
													  - 8 );

							// Parses again at the value width less the expander icon and 8 pixels,
							// so the dotted header leaves room for the icon; the expander receives
							// this parse's body and header.
							dp                    = new DataParser( theString, expandWidth,
																	textFont );
							mll                   = new MultilineLabel
								( new StringBuffer()
								  .append( actualHeaderBuffer.toString() )
								  .append( dp.getDottedHeaderString() )
								  .toString(), textFont, CollectionConfiguration.TEXT_COLOR, valueWidth, false );
							if( null != expanders ) {
								expanders.addElement( mll );
							}
							mll.setDataExpander( new DataExpander( dataStack, mll, dp.getBodyString(),
																   dp.getHeaderString(), textFont, valueWidth,
										   new Divider( labelWidth, 1, CollectionConfiguration.WINDOW_BACKGROUND ),
																   dataExpanderListener
											 ) );
							mll.layoutLabel();
							lastNonEmptyPrintedField = true;
							dataStack.add( mll );
						} else {
							// wrap the header
							mll                   = new MultilineLabel
								( new StringBuffer( actualHeaderBuffer.toString() )
								  .append( dp.getHeaderString() )
								  .toString(), textFont,
								  CollectionConfiguration.TEXT_COLOR, valueWidth );
							lastNonEmptyPrintedField = true;
							dataStack.add( mll );
							lastNonEmptyPrintedField = true;
							// For other string types, shows the header, then a one-pixel spacer as
							// wide as the name column, then the body at value width.
							dataStack.add( new Divider( labelWidth, 1, CollectionConfiguration.WINDOW_BACKGROUND ) );
							mll                   = new MultilineLabel
								( new StringBuffer()
								  .append( dp.getBodyString() )
								  .toString(), textFont, CollectionConfiguration.TEXT_COLOR, valueWidth );
							lastNonEmptyPrintedField = true;
							dataStack.add( mll );
						}
					}
				} else {		// blank line
					// An empty value prints nothing and suppresses the separator before the next
					// field.
					lastNonEmptyPrintedField = false;
				}
			}
		}
	}

	/**
	 * Runs a change of the shown components on the event thread and waits for it.
	 */
	protected static void onEventThread( Runnable change )
	{
		// invokeAndWait throws an Error if called on the event thread itself, so this is for
		// background threads. Any exception, including one thrown by the change, is only logged,
		// and the caller continues.
		try {
			SwingUtilities.invokeAndWait( change );
		} catch( Exception e ) {
			debugOut( "Exception calling invokeAndWait(): " + e );
		}
	}

	public void run()
	{
		// Order matters here: the loading label is shown first, then the thumbnail is awaited,
		// then the real layout replaces the label.
		// The shown components are changed on the event thread, which paints them; this thread
		// waits for each change.
		onEventThread( new Runnable() {
			public void run()
			{
				// Clears whatever the previous item showed before adding the loading label.
				dataStack.removeAll();
				JLabel         loadingLabel    = null;
				if( InsightConstants.USE_RESOURCE_BUNDLE ) {
					loadingLabel    = new LocaleAwareJLabel
						( new ResourceBundleString[] { new KeyString( InsightResourceBundle.LOADING_PLEASE_WAIT ) },
						  JLabel.LEFT );
					( (LocaleAwareJLabel)loadingLabel ).setFont( InsightResourceBundle.TEXT_FONT );
				} else {
					loadingLabel                            = new JLabel( "Loading, please wait..." );
					loadingLabel.setFont( CollectionConfiguration.TEXT_FONT );
				}
				loadingLabel.setForeground( CollectionConfiguration.TEXT_COLOR );
				loadingLabel.setBackground( CollectionConfiguration.WINDOW_BACKGROUND );
				loadingLabel.setVerticalAlignment( JLabel.TOP );
				dataStack.add( loadingLabel, "Center" );

				scrollPane.getViewport().setView( dataStack );
				scrollPane.getViewport().doLayout();
				scrollPane.doLayout();
				scrollPane.repaint();
				dataStack.doLayout();
			}
		} );
		// grab the higher-resolution image here:
		ImageIcon       thumbnailIcon   = groupThumb.getThumbnailImage();
		// Doubles the thumbnail's size with fast scaling; the doubled size is also the size later
		// given to JtipImageUpdater.
		int             newWidth        = thumbnailIcon.getIconWidth() * 2;
		int             newHeight       = thumbnailIcon.getIconHeight() * 2;
		Image           sizedUpImage    = thumbnailIcon.getImage()
			.getScaledInstance( newWidth, newHeight, Image.SCALE_FAST );
		ImageWaiter     iw              = new ImageWaiter( sizedUpImage );

		// Polls every 50 ms until the scaled image has loaded; interrupts are ignored, so the
		// thread moves on only once the image is done.
		while( !iw.isDone() ) {
			try {
				sleep( 50 );
			} catch( InterruptedException ie ) {}
		}

		final ImageIcon sizedUpIcon      = new ImageIcon( sizedUpImage );
		onEventThread( new Runnable() {
			public void run()
			{
				thumbnailLabel.setIcon( sizedUpIcon );
			}
		} );
		Vector          v                = null;
		// Uses the overload taking standardName when one was given.
		if( standardName == null ) {
			v                            = groupThumb.getFullInfo();
		} else {
			v = groupThumb.getFullInfo( standardName );
		}

		// Laid out on this thread into a panel not yet shown, then handed to the event thread to
		// replace the loading label; it is final so the Runnable can use it.
		final JPanel    infoContainer    = new JPanel();
		layoutInformation( v,
						   infoContainer,
						   WIDTH - 30,
						   2,
						   ml,
						   fieldNames,
						   values,
						   dataExpanderListener,
						   groupThumb.getThumbnailLocale() );

		onEventThread( new Runnable() {
			public void run()
			{
				dataStack.removeAll();

				// Fixes the panel's width at WIDTH and its height at the preferred height of the
				// laid-out content.
				infoContainer.setSize( WIDTH, infoContainer.getPreferredSize().height );

				dataStack.add( infoContainer, "Center" );
				scrollPane.getViewport().setView( dataStack );
				scrollPane.repaint();
			}
		} );

		long   gid    = groupThumb.getImageID();
		// Servers that support jtips get a JtipImageUpdater for the image id. Otherwise a single
		// URL is fetched and the connections are closed, and an ImageUpdater is made only when
		// that URL is non-empty and well-formed; in any other case iu is left unchanged.
		if( InsightConstants.main.serverSupportsJtips() ) {
			iu  = new JtipImageUpdater
				( thumbnailLabel, gid, groupThumb, 1,
				  new Dimension( newWidth, newHeight ) );
		} else {
			InsightSmartClient   isc      = new InsightSmartClient( CollectionConfiguration.SELECTED_COLLECTIONS, groupThumb );
			String               loc      = isc.getSingleURL( gid, 1, groupThumb, false );

			isc.closeConnections();

			if( !loc.equals( "" ) ) {
				try {
					iu = new ImageUpdater( thumbnailLabel, new URL( loc ) );
				} catch( MalformedURLException mue ) {
					debugOut( "MalformedURLException in updateData()." );
				}
			}
		}
	}
}
