import java.awt.Color;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionListener;

public class GroupWorkspace
	implements	ActionListener, ListSelectionListener, DocumentListener, MouseMotionListener, MouseListener,
				KeyListener, ProgressManager, SubmitButtonListener, CancelButtonListener, SelectionAlteredListener,
				ItemListener, DataExpanderListener
{
	public JFrame mainWindow;
	public int leftCushion;

	/**
	 * Shows the wait cursor for the whole load and clears it before any error dialog opens. An
	 * open multi-view image is closed first, and the load runs only when it is closed, not
	 * multi-view, or the thumbnail is null.
	 */
	protected void editMultiviewImage( boolean isViewOnly, GroupThumbnail mviThumbnail )
	{
		InsightConstants.main.showWaitCursor( true );

		// Only the two failure branches set a message; the dialog at the end is shown only when
		// one of them ran.
		String _errMsg = "";
		ResourceBundleString[] _errParams = null;
		// Close the multi-viewer image if it is open.
		if( mviThumbnail != null )
		{
			if( mviThumbnail.isMultiviewImageOpen() )
				mviThumbnail.getMultiviewImage().closeMultiviewImage();

			if( mviThumbnail.isMultiview() && !mviThumbnail.isMultiviewImageOpen() )
			{
				InsightSmartClient client = new InsightSmartClient( CollectionConfiguration.SELECTED_COLLECTIONS );
				GroupInformation gInfo = mviThumbnail.getGroupInfo();
				Object originatingImage = null;

				debugOut( "Finding MVI series from IGF." );
				debugOut( "Searching for groupID: " + gInfo.groupID + ", imageID : " + mviThumbnail.getImageID() + ", instID: " + mviThumbnail.getInstitutionID() + ", collID: " + mviThumbnail.getCollectionID() );
				MultiviewImageSeries mviSeries = mviThumbnail.getGroupWindow().getMultiGroupInfo().getImageGroupFile().getMultiviewImage( gInfo.groupID, mviThumbnail.getObjectID(), mviThumbnail.getImageID(), mviThumbnail );
				if( mviSeries != null )
				{
					debugOut( "MviSeries slide count: " + mviSeries.slides.size() );
					Vector selectedImages = new Vector();
					Vector slides = mviSeries.getSlides();

					// fill the vector with all of the slides.
					if( slides != null )
						for( int j = 0; j < slides.size(); j++ )
						{
							MultiviewImageSlide mvis = (MultiviewImageSlide) slides.elementAt(j);
							selectedImages.addElement( new ImageInGroup( mvis.getObjectID(), mvis.getImageID(), mvis ) );
						}

					// The series' own slides go in first and the group window's selection is
					// appended only in edit mode. In view-only mode just the existing slides are
					// requested.
					if( ! isViewOnly )
					{
						// append the selected images of the group window to the vector.
						if( mviThumbnail.getGroupWindow() != null && mviThumbnail.getGroupWindow().getSelectionSize() > 0 )
						{
							Vector selectedGroupImages = mviThumbnail.getGroupWindow().getSelectionVector();
							for( int r =0; r < selectedGroupImages.size(); r++ )
							{
								GroupThumbnail curThb = (GroupThumbnail)selectedGroupImages.elementAt(r);
								selectedImages.addElement( new ImageInGroup( curThb.getObjectID(), curThb.getImageID(), curThb ) );
							}
						}
					}

					Vector selectedThbs = client.getSelectedImagesInGroup( selectedImages );

					if( selectedThbs != null )
					{
						ImageInGroup[] thumbsToAdd = new ImageInGroup[ selectedThbs.size() ];
						selectedThbs.copyInto( thumbsToAdd );

						// find these thumbnails in our mvi series.
						boolean isFound = false;
						// Each returned image is matched to a slide by object ID, image ID and
						// agreeing collection keys. An unmatched image becomes a new slide at the
						// end of the vector. Because slides.size() is read again for every image,
						// later images are also checked against slides added here, so a repeat
						// does not add a second slide.
						for( int k = 0; k < thumbsToAdd.length; k++ )
						{
							isFound = false;
							for( int j = 0; j < slides.size(); j++ )
							{
								MultiviewImageSlide mvis = (MultiviewImageSlide) slides.elementAt(j);

								// set the instID to the selected collection specified by this slide.
								if( mvis.getInstitutionID() == null )
									mvis.setInstitutionID( CollectionConfiguration.getInstitutionID(mvis.getCollectionID()) );

								if( mvis.getObjectID() == thumbsToAdd[k].getObjectID()
								 && mvis.getImageID() == thumbsToAdd[k].getImageID()
								 && CollectionKeyDistributor.keysAgree(mvis, thumbsToAdd[k]) )
								{
									mvis.setImageDetails( thumbsToAdd[k] );
									isFound = true;
									break;
								}
							}
							if( !isFound )
							{
								debugOut( thumbsToAdd[k] + ", not found in slides, adding a new slide." );
								try
								{
									slides.addElement( new MultiviewImageSlide( thumbsToAdd[k].getObjectID(), thumbsToAdd[k].getImageID(), thumbsToAdd[k],
																				thumbsToAdd[k] ) );
								}
								catch( Exception ex ) { debugOut( "Exception while constructing MVIS." ); }
							}
						}
						// Clean up by removing any slides from slides Vector which
						// do not have any image details.
						MultiviewImageSlide[] allSlides = new MultiviewImageSlide[ slides.size() ];
						slides.copyInto(allSlides);
						for( int n = 0; n < allSlides.length; n++ )
						{
							if( allSlides[n].getImageDetails() == null )
							{
								mviSeries.removeSlide( allSlides[n] );
							}
						}

						// The read-only flag is set before the series is handed to the image
						// workspace.
						mviSeries.setReadOnly( isViewOnly );
						mviThumbnail.setMultiviewImage( insight.getImageWorkspace().addMultiviewImage( mviSeries, mviThumbnail.getGroupWindow() ) );
					}
					else
					{
						debugOut( "Error loading multi-view image " + mviThumbnail.getImageID() + " of group " + gInfo.groupID + ". The selected images were not defined." );
						// no image data came back for the selected images.
						_errMsg = "Multi-view image " + mviThumbnail.getImageID() + " could not be loaded. The selected image data was not found.";
						_errParams = new ResourceBundleString[] {
								new KeyString(InsightResourceBundle.MVI),
								new KeyString(InsightResourceBundle.SPACE_CHAR),
								new ValueString("" + mviThumbnail.getImageID()),
								new KeyString(InsightResourceBundle.SPACE_CHAR),
								new KeyString(InsightResourceBundle.THE_SELECTED_IMAGES_NOT_DEFINED)
						};
					}
				}
				else
				{
					debugOut( "Error loading multi-view image " + mviThumbnail.getImageID() + " of group " + gInfo.groupID + ". The multi-view series was not found." );
					// the multi-view series was not found in the image group file.
					_errMsg = "Multi-view image " + mviThumbnail.getImageID() + " failed to load.  The multi-view data could not be found.";
					_errParams = new ResourceBundleString[] {
							new KeyString(InsightResourceBundle.MVI),
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new ValueString("" + mviThumbnail.getImageID()),
							new KeyString(InsightResourceBundle.SPACE_CHAR),
							new KeyString(InsightResourceBundle.THE_SELECTED_IMAGES_NOT_FOUND)
					};

				}
				client.closeConnections();
			}
		}
		InsightConstants.main.showWaitCursor( false );

		if( _errMsg.length() > 0 )
			if( InsightConstants.USE_RESOURCE_BUNDLE )
				LocaleAwareJDialog.showConfirmDialog(_errParams,
						new ResourceBundleString[]{new KeyString(InsightResourceBundle.MVI_LOAD_FAILURE_TITLE_BAR)},
						LocaleAwareJDialog.OK_OPTION,
						JOptionPane.WARNING_MESSAGE);
			else
				JOptionPane.showMessageDialog( insight.getImageWorkspace().getFrame(), _errMsg, "Multi-view Image Load Failure", JOptionPane.WARNING_MESSAGE );
	}

	protected void searchArtistPicked( CriterionValue pickedArtist )
	{
		// Ignore the pick if it is the same as the previous selection.
		if (!pickedArtist.equals(searchLastArtist))
		{
			GroupWindow groupWnd = groupWindowManager.getActiveWindow();
			if( groupWnd != null )
			{
				if( CollectionConfiguration.DISPLAY_ARTIST_STORIES )
				{
					searchArtistDisplayStory( pickedArtist.getSearchValue() );
				}

				Vector curCriteria = new Vector();
				Field fld = new Field();
				fld.fieldName = "Artist";
				fld.fieldType = 1;
				curCriteria.addElement( new FieldCriterion( 0, 1, pickedArtist ) );
				groupWnd.setCriteria(curCriteria);
			}
			searchLastArtist = pickedArtist.getSearchValue();
		}
	}

	protected FieldCriterion currentCriterion = new FieldCriterion();
	protected String searchLastArtist="";
	protected int searchState;
	protected ScrollList searchUnique;
	protected JLabel speedSearchMessage;
	protected JTextField speedSearchTextField = new FocusableTextField();
	protected JButton processSpeedSearchButton;
	protected JButton processPickedFieldSearchButton;
	protected void searchByPickedFieldProcessSpeedSearch()
	{
		String fieldValue = speedSearchTextField.getText();
		// Sends a synthetic mouse-exit before the button is removed, so it is not left in a
		// hovered state when it is shown again.
		processSpeedSearchButton.dispatchEvent(new MouseEvent(processSpeedSearchButton,MouseEvent.MOUSE_EXITED, System.currentTimeMillis(),0,0,0,0,false));
		searchPanel.remove( processSpeedSearchButton );
		if( speedSearchMessage != null )
			searchPanel.remove( speedSearchMessage );
		if( processPickedFieldSearchButton != null )
			searchPanel.remove( processPickedFieldSearchButton );
		speedSearchTextField.setEnabled(false);

		// field selection phase
		searchState = 4;
		if ( searchUnique != null )
			searchPanel.remove( searchUnique );
		resultsController = new ResultsController( groupWindowManager.getActiveWindow().getMultiGroupInfo().getGroupInfos(), "item" );
		int XPOS = 10;
		int YPOS = 68;
		int WPOS = 225;
		// keep the results list inside the search panel
		int height = resultsController.getPreferredHeight();
		if( height > searchPanel.getHeight() - YPOS )
			height = searchPanel.getHeight() - YPOS;
		resultsController.setBounds( XPOS, YPOS, WPOS, height );
		resultsController.doLayout();

		searchPanel.add( resultsController );
		searchPanel.repaint();


		Insight.repaintImmediately();
		
		// Any gatherer still running is marked as no longer needed before a new one starts filling
		// the same results controller.
		if( uniqueListGatherer != null )
			uniqueListGatherer.setStillNeeded( false );
		uniqueListGatherer = new UniqueListGatherer( resultsController, groupWindowManager.getActiveWindow(), searchByPickedField, fieldValue, -1 );
		uniqueListGatherer.start();
	}

	protected FieldMapping searchByPickedField = null;
	protected ResultsController resultsController = null;
	protected UniqueListGatherer uniqueListGatherer = null;

	protected void editCopy()
	{
		// The clipboard is emptied even when there is no active window. Paste is enabled only for
		// a window that is not read-only.
		Insight.clipboard.removeAllElements();
		GroupWindow groupWnd = groupWindowManager.getActiveWindow();
		if( groupWnd != null )
		{
			Vector selectedThumbs = groupWnd.getSelectionVector();
			for( int i = 0; i < selectedThumbs.size(); i++ )
			{
				GroupThumbnail curThb = (GroupThumbnail) selectedThumbs.elementAt( i );
				Insight.clipboard.addElement( new DraggableThumbnail( curThb ) );
			}
			if (!(groupWnd.isReadOnly()))
				editPaste.setEnabled( ! Insight.clipboard.isEmpty() );
		}
	}

	protected void editCut()
	{
		// Copy must run first, because deleting changes the selection it reads.
		editCopy();
		editDelete();
	}
	protected void searchAnd( boolean grabEqvlnc )
	{
		// Equivalence is grabbed before the operator is set to 1 and the search runs.
		if( grabEqvlnc )
			searchGrabEquivalence();
		currentCriterion.booleanOperator = 1;
		searchByDataFields();
	}

	public void positionWindowComponents()
	{
		positionMenuButtons();
		infoWindow.setLocation( 54, 135 );
		if( InsightConstants.USE_RESOURCE_BUNDLE )
		{
			// With a window height of 600, a leftCushion of 100 and no bundle offset, the panel is
			// 600 - (100 - 36) = 536 pixels tall. The bundle offset shortens the panel by that
			// many pixels.
			infoWindow.setSize( 245, mainWindow.getSize().height - (leftCushion - (36 - InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.GW_BOTTOM_OFFSET))) );
			emptyMenuPanel.setSize( 245, infoWindow.getHeight() - 41 );
		}
		else
			infoWindow.setSize( 245, mainWindow.getSize().height - (leftCushion - 36) );

		dataHorizontalRule1.setLocation( 54, 154 );
		dataHorizontalRule1.setSize( 245, 1 );
		if( InsightConstants.USE_RESOURCE_BUNDLE )
			dataHorizontalRule2.setLocation( infoWindow.getX(), infoWindow.getY() + infoWindow.getHeight() - 21 );
		else
			dataHorizontalRule2.setLocation( 54, mainWindow.getSize().height - (leftCushion - 150) );
		dataHorizontalRule2.setSize( 245, 1 );

		leftArrowButton.setLocation( 74, dataHorizontalRule2.getLocation().y + dataHorizontalRule2.getHeight() + 4 );
		rightArrowButton.setLocation( 94, dataHorizontalRule2.getLocation().y + dataHorizontalRule2.getHeight() + 4 );

		if( InsightConstants.USE_RESOURCE_BUNDLE )
		{
			((LocaleAwareJLabel)mainWindowCaption).setText( new KeyString(InsightResourceBundle.CLICK_TO_SELECT) );
			((LocaleAwareJLabel)mainWindowCaption).setFont( InsightResourceBundle.SMALL_FONT );
			mainWindowCaption.setSize( mainWindow.getSize().width - 330, mainWindowCaption.getPreferredSize().height );
		}
		else
		{
			mainWindowCaption.setText( "Click to select image, double click to view image, shift-double click to view selected images." );
			mainWindowCaption.setFont( CollectionConfiguration.SMALL_FONT );
			mainWindowCaption.setSize( mainWindowCaption.getPreferredSize() );
		}
		mainWindowCaption.setForeground( CollectionConfiguration.TEXT_COLOR );
		mainWindowCaption.setOpaque( false );
		if( InsightConstants.USE_RESOURCE_BUNDLE )
			mainWindowCaption.setLocation( 330, mainWindow.getSize().height - (leftCushion - (173 - InsightConstants.main.getInsightResourceBundle().getHeightValue(InsightResourceBundle.GW_BOTTOM_OFFSET) / 2)) );
		else
			mainWindowCaption.setLocation( 330, mainWindow.getSize().height - (leftCushion - 173) );

		bgImage.setLocation( 0, 0 );
		bgImage.setSize( 803, 590 );
		vBar.setLocation( CollectionConfiguration.VERTICAL_BAR_X, 590 );
		vBar.setSize( 1, 589 );
		hBar.setLocation( 803, CollectionConfiguration.HORIZONTAL_BAR_Y );
		hBar.setSize( 802, 1 );

		// Created only once, so its position comes from the window height at that moment and later
		// calls do not move it.
		if( animateButton == null )
		{
			animateButton = new JPanel();
			animateButton.setOpaque( true );
			animateButton.setBackground( Color.yellow );
			animateButton.setSize( 20, 20 );
			animateButton.setLocation( 0, mainWindow.getSize().height - animateButton.getHeight() - 27 );
			animateButton.addMouseListener( new MouseAdapter()
			{
			} );
		}
	}

	protected void activateBanner( JLabel banner )
	{
		// The placeholder banner is taken off the content pane before the new banner is added.
		mainWindow.getContentPane().remove( emptyBanner );
		add( banner );
		// The cast requires a LocaleAwareJLabel banner in resource-bundle mode.
		if ( InsightConstants.USE_RESOURCE_BUNDLE )
			((LocaleAwareJLabel)banner).setFont(InsightResourceBundle.ALT_TITLE_FONT);
		else
			banner.setFont(CollectionConfiguration.ALT_TITLE_FONT);
		banner.setLocation(70, 137);
		((JLabel)banner).setOpaque(true);
		banner.setBackground(CollectionConfiguration.WINDOW_BACKGROUND);
		banner.setForeground(CollectionConfiguration.TEXT_COLOR);
		((JLabel)banner).setHorizontalAlignment(JLabel.LEFT);
		banner.setSize(229,15);
		banner.repaint();
	}
	protected JButton editCopy, editCut, editPaste, editDelete, searchByDataFields;
	protected JPanel searchPanel = new NoLayoutPanel();

	public Insight insight;
	protected JLabel dataHorizontalRule1 = new JLabel(), dataHorizontalRule2 = new JLabel();
	protected JButton rightArrowButton;
	protected JButton leftArrowButton;
	protected JLabel emptyBanner;
	protected NoLayoutLabel bgImage;
	protected JLabel mainWindowCaption;
	protected JLabel vBar, hBar;

	protected JPanel infoWindow = new NoLayoutPanel();
	protected JPanel emptyMenuPanel = new JPanel();

	protected GroupWindowManager groupWindowManager;

	protected JPanel animateButton = null;
}
