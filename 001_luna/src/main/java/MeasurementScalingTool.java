/*
 * A floating palette that calibrates the real-world width and height of the image shown in one
 * image viewer, and measures distances and areas on that image. It can also scale the other open
 * images to match this one, or scale the image to the viewable screen size the user types in. The
 * adjust-width and adjust-height commands place a movable line on the viewer; set then writes the
 * typed value, the line's pixel length and its location into the viewer's ObjectDimension, and
 * calibrateTool refreshes the rulers, fields and buttons from it. Distance and area register the
 * tool for clicks on the image, take two points through mousePressedOnMedia, and turn the marked
 * region's pixel size into units using the calibration lines. Boolean flags carry each step to the
 * next, and cancel or wipeImageViewer resets them.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import luna.MetalButtonUI;

/**
 * The tool handles its own button commands, edits in its four text fields, key releases in those
 * fields, changes in the units combo box and presses on the image viewer. It is tied to one
 * ImageViewer at a time and registers itself with that viewer as the active measurement tool.
 */
class MeasurementScalingTool extends ImageWorkspacePaletteWindow 
	implements ActionListener, DocumentListener, KeyListener, ItemListener,
	MediaViewerToolListener {
	
	//constant command strings

	public static final String CANCEL_COMMAND = "cancel";
	/**
	 * The minimize and restore buttons share this command, so actionPerformed decides which to do
	 * from sizedToInvisible and not from the button that was pressed.
	 */
	public static final String MINIMIZE_COMMAND = "minimize-restore-window";
	public static final String DISTANCE_COMMAND = "distance-command";
	public static final String AREA_COMMAND = "area-command";
	public static final String SCALE_COMMAND = "scale-command";
	public static final String ADJUST_WIDTH_COMMAND = "adjust-width-command";
	public static final String ADJUST_HEIGHT_COMMAND = "adjust-height-command";
	public static final String SET_COMMAND = "set-command";
	public static final String ABSOLUTE_SCALE_COMMAND = "absolute-scale-command";

	/**
	 * The whole window is this wide. doLayout puts the vertical ruler against its right edge, so
	 * with RULER_THICKNESS 18 the ruler starts at x = 347, just past the 345-pixel panels.
	 */
	public static final int TOOL_WIDTH = 365;
	public static final int RULER_THICKNESS = 18;
	/**
	 * itemStateChanged indexes this array with the combo box's selected index even when the box
	 * holds RBS_METRICS, and calibrateTool searches it to pick that index. Both arrays must
	 * therefore list the units in the same order.
	 */
	public static final MetricNameTuple[] METRICS = {new MetricNameTuple("feet", ObjectDimension.FEET), 
		new MetricNameTuple("inches", ObjectDimension.INCHES), new MetricNameTuple("meters", ObjectDimension.METERS),
		new MetricNameTuple("centimeters", ObjectDimension.CENTIMETERS)};
	/**
	 * These are the localized labels for the units combo box. They pair the same metric constants,
	 * in the same order, as METRICS.
	 */
	public static final MetricNameTuple[] RBS_METRICS = {
		new MetricNameTuple(new ResourceBundleString[] {new KeyString(InsightResourceBundle.FEET)}, 
		ObjectDimension.FEET),
		new MetricNameTuple(new ResourceBundleString[] {new KeyString(InsightResourceBundle.INCHES)}, 
		ObjectDimension.INCHES), 
		new MetricNameTuple(new ResourceBundleString[] {new KeyString(InsightResourceBundle.METERS)}, 
		ObjectDimension.METERS),
		new MetricNameTuple(new ResourceBundleString[] {new KeyString(InsightResourceBundle.CENTIMETERS)}, 
		ObjectDimension.CENTIMETERS)};
	/**
	 * calculationMode keeps one of these values after a measurement ends, so updateCalculations
	 * can rerun the last distance or area once the calibration changes.
	 */
	public static final int NO_CALC_MODE = 1;
	public static final int AREA_CALC_MODE = 2;
	public static final int DISTANCE_CALC_MODE = 3;
	/**
	 * This is subtracted from the x positions of labels and added to some field offsets, so that
	 * label text lines up with the text inside the neighbouring fields.
	 */
	public static final int FONT_INSET = 2;
	
	//variables

	protected ImageWorkspace imageWorkspace;
	/**
	 * The viewer being measured. setImageViewer replaces it together with ivObjectDimension, and
	 * every overlay this tool adds lives on this viewer.
	 */
	protected ImageViewer imageViewer;
	/**
	 * The calibration of the current viewer: real width and height, their metric, and the pixel
	 * lines they were measured on. Every calculation and ruler here reads it.
	 */
	protected ObjectDimension ivObjectDimension;
	
	protected JButton  closeButton, minimizeButton, restoreButton, cancelButton;
	protected JLabel widthLabel, heightLabel;
	protected JTextField widthEntryField, heightEntryField;
	protected JLabel distanceAreaLabel, distanceAreaResultLabel;
	protected JButton distanceButton, areaButton, scaleButton;
	protected JLabel dimensionsLabel, unitsLabel;
	protected JComboBox unitsMenu;
	protected JButton adjustWidthButton, adjustHeightButton, setButton;
	/**
	 * These are true from adjustWidth or adjustHeight until set, cancel or wipeImageViewer. They
	 * choose which entry field set reads, which line it records, and whether insertUpdate enables
	 * the Set button.
	 */
	protected boolean adjustingWidth = false, adjustingHeight = false;
	protected JLabel screenAreaLabel, screenWidthLabel, screenWidthUnitsLabel;
	protected JTextField screenWidthEntryField;
	protected JLabel screenHeightLabel, screenHeightUnitsLabel;
	protected JTextField screenHeightEntryField;
	protected JButton absoluteScaleButton;
	protected JLabel scalingLabel;
	/**
	 * It is created on the first click of a measurement and added to the viewer.
	 * calculateDistance, calculateArea and updateCalculations read its region size afterwards.
	 */
	protected RegionMarker regionMarker = null;
	/**
	 * awaitingPointOne and awaitingPointTwo form the two-click sequence in mousePressedOnMedia.
	 * While either is set, updateCalculations does nothing.
	 */
	protected boolean awaitingPointOne = false;
	protected boolean awaitingPointTwo = false;
	/**
	 * These show which measurement the pending clicks belong to. They are cleared when its
	 * calculation runs or when the viewer is wiped.
	 */
	protected boolean calculatingArea = false;
	protected boolean calculatingDistance = false;
	/**
	 * At most one of these is true, because each calculation sets its own flag and clears the
	 * other. convertDistArea uses them to know which stored result to convert.
	 */
	protected boolean areaLastComputed = false;
	protected boolean distanceLastComputed = false;
	/**
	 * The last result, kept numerically so a change of metric can convert it without parsing the
	 * label text.
	 */
	protected float computedArea = 0.0f;
	protected float computedDistance = 0.0f;

	protected MeasurementRuler vRuler, hRuler;
	/**
	 * Both lines are created lazily by adjustWidth and adjustHeight and reused after that. set and
	 * wipeImageViewer take them off the viewer whenever they are non-null.
	 */
	protected MovableLine vLine, hLine;
	protected int hLineResolution, vLineResolution;
	protected JPanel widthHeightPanel, distanceAreaPanel, absoluteScalingPanel,
		instructionBar;
	protected JLabel instruction;
	/**
	 * The panels are this wide. Their right-aligned buttons are positioned from this value, not
	 * from the window width.
	 */
	protected int panelWidth = 345;
	protected JPanel minimizedWindow;
	protected JLabel minimizedLabel;
	/**
	 * setVisible(false) saves the size here before shrinking the window to zero, and
	 * setVisible(true) restores it.
	 */
	protected Dimension normalWindowSize;
	/**
	 * isMinimized tracks whether the small panel sits in the status bar. sizedToInvisible tracks
	 * whether the window is shrunk to zero size. minimize and restore change both.
	 */
	protected boolean isMinimized = false;
	protected boolean sizedToInvisible = false;
	protected int calculationMode = NO_CALC_MODE;
	/**
	 * The constructor declares a local variable with the same name, so this field is the instance
	 * used later by createTextEntryField.
	 */
	protected InsightResourceBundle irb = InsightConstants.main.getInsightResourceBundle();
	/**
	 * This starts with the configuration height. When resource bundles are in use, the constructor
	 * replaces it before any component is built, because createButton, createLabel and
	 * createTextEntryField size components with it.
	 */
	protected int menuHeight = CollectionConfiguration.MENU_HEIGHT;
	/**
	 * Units of the viewable screen fields. The constructor replaces it with the bundle's default
	 * metric when bundles are in use. Saved screen sizes are converted into it on load, and it is
	 * saved along with them.
	 */
	protected int absoluteScaleMetric = ObjectDimension.CENTIMETERS;


	/**
	 * cancel runs first so any marker, movable line or earlier click state is cleared. Registering
	 * as a tool listener is what routes the next image clicks to mousePressedOnMedia.
	 */
	protected void distance() {
		cancel();
		calculatingDistance = true;
		calculationMode = DISTANCE_CALC_MODE;

		imageViewer.addMediaViewerToolListener(this);
		awaitingPointOne = true;
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.CLICK_FIRST_POINT)});
			((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
		}
		else
			instruction.setText("Click the first point on the image.");

	}


	/**
	 * Defaults to a width of 105 with left-aligned text. createButtons later resizes most buttons
	 * to a shared width.
	 */
	protected JButton createButton(String title, String command) {
		return createButton(title, command, 105, SwingConstants.LEFT);
	}

	protected JButton createButton(String title, String command, int width) {
		return createButton(title, command, width, SwingConstants.LEFT);
	}


	/**
	 * Builds the labels, fields and units menu that createPanelsAndPositionComponents then places.
	 * It has to run before that method, which reads the sizes set here.
	 */
	protected void createComponents() {
		createButtons();
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			widthLabel = createLabel(new ResourceBundleString[] {new KeyString(InsightResourceBundle.WIDTH)});
			heightLabel = createLabel(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.HEIGHT)});
			distanceAreaLabel = createLabel(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.DISTANCE_AREA)});
			dimensionsLabel = createLabel(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.IMAGE_DIMENSIONS)});
			scalingLabel = createLabel(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.IMAGE_SCALING)});
		}
		else {
			widthLabel = createLabel("Width");
			heightLabel = createLabel("Height");
			distanceAreaLabel = createLabel("Distance/Area");
			dimensionsLabel = createLabel("Image Dimensions");
			scalingLabel = createLabel("Image Scaling");
		}
		widthEntryField = createTextEntryField();
		heightEntryField = createTextEntryField();
		// The result label starts empty. The calculations, cancel and setImageViewer rewrite it.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			distanceAreaResultLabel = createLabel(new ResourceBundleString[] {new ValueString("")});
		}
		else
			distanceAreaResultLabel = createLabel("");
		distanceAreaResultLabel.setHorizontalAlignment(SwingConstants.LEFT);
		// The outline takes the label's own foreground colour, so the result box matches the text
		// colour.
		distanceAreaResultLabel.setBorder(
			new CompoundBorder(
				BorderFactory.createLineBorder(distanceAreaResultLabel.getForeground()),
				new EmptyBorder(0, 3, 0, 2)));

		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			screenAreaLabel = createLabel(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.VIEWABLE_SCREEN_AREA)});
			screenWidthLabel = createLabel(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.WIDTH)});
			screenHeightLabel = createLabel(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.HEIGHT)});
			// The unit labels follow absoluteScaleMetric. The setFont casts below expect this to
			// be one of these four units, so that both labels exist.
			if (absoluteScaleMetric == ObjectDimension.INCHES) {
				screenWidthUnitsLabel = createLabel(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.INCHES)});
				screenHeightUnitsLabel = createLabel(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.INCHES)});
			}
			else if (absoluteScaleMetric == ObjectDimension.CENTIMETERS) {
				screenWidthUnitsLabel = createLabel(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.CENTIMETERS)});
				screenHeightUnitsLabel = createLabel(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.CENTIMETERS)});
			}
			else if (absoluteScaleMetric == ObjectDimension.FEET) {
				screenWidthUnitsLabel = createLabel(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.FEET)});
				screenHeightUnitsLabel = createLabel(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.FEET)});
			}
			else if (absoluteScaleMetric == ObjectDimension.METERS) {
				screenWidthUnitsLabel = createLabel(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.METERS)});
				screenHeightUnitsLabel = createLabel(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.METERS)});
			}
			unitsLabel = createLabel(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.METRIC)});

			((LocaleAwareJLabel)screenAreaLabel).setFont(InsightResourceBundle.TEXT_FONT);
			((LocaleAwareJLabel)screenWidthLabel).setFont(InsightResourceBundle.TEXT_FONT);
			((LocaleAwareJLabel)screenWidthUnitsLabel).setFont(InsightResourceBundle.TEXT_FONT);
			((LocaleAwareJLabel)screenHeightLabel).setFont(InsightResourceBundle.TEXT_FONT);
			((LocaleAwareJLabel)screenHeightUnitsLabel).setFont(InsightResourceBundle.TEXT_FONT);
			((LocaleAwareJLabel)unitsLabel).setFont(InsightResourceBundle.TEXT_FONT);
		}
		else {
			// Without resource bundles the unit labels read inches whatever absoluteScaleMetric
			// holds.
			screenAreaLabel = createLabel("Viewable Screen Area:");
			screenWidthLabel = createLabel("Width");
			screenWidthUnitsLabel = createLabel("inches");
			screenHeightLabel = createLabel("Height");
			screenHeightUnitsLabel = createLabel("inches");
			unitsLabel = createLabel("Metric");
		}
		screenWidthEntryField = createTextEntryField();  
		screenHeightEntryField = createTextEntryField();   

		// These are the current shared screen values. setRecordedViewableScreenDimension
		// overwrites them with saved settings at the end of the constructor.
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJTextField)screenWidthEntryField).setText(
				new ValueString(""+InsightConstants.VIEWABLE_SCREEN_WIDTH));
			((LocaleAwareJTextField)screenHeightEntryField).setText(
				new ValueString(""+InsightConstants.VIEWABLE_SCREEN_HEIGHT));
		}
		else {
			screenWidthEntryField.setText(InsightConstants.VIEWABLE_SCREEN_WIDTH+"");  
			screenHeightEntryField.setText(InsightConstants.VIEWABLE_SCREEN_HEIGHT+"");   
		}
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			unitsMenu = new LocaleAwareJComboBox(RBS_METRICS);
			((LocaleAwareJComboBox)unitsMenu).setSize(94, InsightResourceBundle.MENU_HEIGHT);
			((LocaleAwareJComboBox)unitsMenu).setFont(InsightResourceBundle.BUTTON_FONT);
		}
		else {
			unitsMenu = new JComboBox(METRICS);
			unitsMenu.setSize(94, menuHeight);  
		}
		// The listener is added after the items are in place. Later, a change of selection made by
		// calibrateTool through setSelectedIndex also reaches itemStateChanged.
		unitsMenu.addItemListener(this);
	}

	/**
	 * Two-click selection. Only presses on the tracked viewer count. The first press creates a
	 * rectangle or line marker, depending on the pending calculation, and the second press
	 * completes it and runs that calculation. Each point is shifted by the origin of the
	 * viewport's image bounds. A press at (40, 30) with bounds at (100, 200) is stored as (140,
	 * 230).
	 */
	public void mousePressedOnMedia(Point where, MediaViewer mediaViewer) {
		if (awaitingPointOne && (imageViewer == mediaViewer)) {
			awaitingPointOne = false;
			if (calculatingArea)
				regionMarker = new RegionMarker(RegionMarker.RECTANGLE_MARKER, this);
			else
                if (calculatingDistance)
					regionMarker = new RegionMarker(RegionMarker.LINE_MARKER, this);

			// If neither calculation is pending, no marker exists and awaitingPointTwo stays
			// false, so later presses are ignored.
			if (regionMarker != null) {
				Rectangle bounds = imageViewer.getVirtualViewport().getImageBounds();
				regionMarker.setPointOne(new Point(where.x + bounds.x, where.y + bounds.y));
				imageViewer.addRegionMarker(regionMarker);
				awaitingPointTwo = true;
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
						{new KeyString(InsightResourceBundle.CLICK_SECOND_POINT)});
					((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
				}
				else
					instruction.setText("Click the second point on the image.");
			}
		}
		else
            if (awaitingPointTwo && (imageViewer == mediaViewer)) {
				awaitingPointTwo = false;
				// The listener is removed after the second point, so more presses do not start a
				// new selection until distance or area is chosen again.
				imageViewer.removeMediaViewerToolListener(this);
				if (regionMarker != null) {
					Rectangle bounds = imageViewer.getVirtualViewport().getImageBounds();
					regionMarker.setPointTwo(new Point(where.x + bounds.x, where.y + bounds.y));
				}
				if (calculatingArea)
					calculateArea();
				else if (calculatingDistance)
						 calculateDistance();
			}

	}

	/**
	 * The anonymous button makes doClick show the pressed look, which keyReleased relies on when
	 * Enter triggers Set or actual size. setEnabled first removes the button as its own mouse
	 * listener and adds it back only when enabled. Rollover effects are thereby dropped while
	 * disabled, and repeated enabling does not register the listener twice. The passive border
	 * changes to the disabled colour to match.
	 */
	protected JButton createButton(String title, String command, int width, 
		int alignment) {
		RolloverButton button = new RolloverButton(new ValueString(title)) {
			public void doClick() {
				if (isEnabled())
					setPressed();

				super.doClick();
			}

			public void setEnabled(boolean b) {
				super.setEnabled(b);
				removeMouseListener(this);
				if (b) {
					addMouseListener(this);
					passiveBorder = new CompoundBorder(
						new MatteBorder(1, 1, 1, 1, Color.white),
						new MatteBorder(0, 2, 0, 2, Color.black));
					setPassive();
				}
				else {
					passiveBorder = new CompoundBorder(
						new MatteBorder(1, 1, 1, 1, LinkEditorWindow.DISABLED_COLOR), 
						new MatteBorder(0, 2, 0, 2, Color.black));
					setPassive();
				}
				repaint();
			}
		};

		// The disabled text colour is set on the UI delegate so disabled captions use the same
		// colour as the disabled border.
		button.setUI(new MetalButtonUI());
		((MetalButtonUI)button.getUI()).setDisabledTextColor(
			LinkEditorWindow.DISABLED_COLOR);

		button.setFont(CollectionConfiguration.BUTTON_FONT);
		button.setOpaque(true);
		button.setFocusPainted(false);
		button.setActionCommand(command);
		button.addActionListener(this);
		button.setSize(width, menuHeight);
		button.setHorizontalAlignment(alignment);

		return button;
	}  

	protected JButton createButton(ResourceBundleString[] title, String command) {
		return createButton(title, command, 105, SwingConstants.LEFT);
	}

	protected JButton createButton(ResourceBundleString[] title, String command, int width) {
		return createButton(title, command, width, SwingConstants.LEFT);
	}

	/**
	 * Same behaviour as the String version. When the created button is a LocaleAwareJButton it
	 * takes the bundle font and menu height instead of the configuration ones.
	 */
	protected JButton createButton(ResourceBundleString[] title, String command, int width, 
		int alignment) {
		RolloverButton button = new RolloverButton(title) {
			public void doClick() {
				if (isEnabled())
					setPressed();

				super.doClick();
			}

			public void setEnabled(boolean b) {
				super.setEnabled(b);
				removeMouseListener(this);
				if (b) {
					addMouseListener(this);
					passiveBorder = new CompoundBorder(
						new MatteBorder(1, 1, 1, 1, Color.white),
						new MatteBorder(0, 2, 0, 2, Color.black));
					setPassive();
				}
				else {
					passiveBorder = new CompoundBorder(
						new MatteBorder(1, 1, 1, 1, LinkEditorWindow.DISABLED_COLOR), 
						new MatteBorder(0, 2, 0, 2, Color.black));
					setPassive();
				}
				repaint();
			}
		};

		button.setUI(new MetalButtonUI());
		((MetalButtonUI)button.getUI()).setDisabledTextColor(
			LinkEditorWindow.DISABLED_COLOR);
		if (button instanceof LocaleAwareJButton) {
			((LocaleAwareJButton)button).setFont(InsightResourceBundle.BUTTON_FONT);
			((LocaleAwareJButton)button).setSize(width,  InsightResourceBundle.MENU_HEIGHT);
		}
		else {
			button.setFont(CollectionConfiguration.BUTTON_FONT);
			button.setSize(width, menuHeight);
		}
		button.setOpaque(true);
		button.setFocusPainted(false);
		button.setActionCommand(command);
		button.addActionListener(this);
		button.setHorizontalAlignment(alignment);

		return button;
	}

	/**
	 * Runs on every edit of any of the four entry fields, because createTextEntryField registers
	 * the tool on each document. The Set button needs text in whichever field is being adjusted.
	 * Actual size needs both screen values to parse above zero; "0" leaves it disabled, and text
	 * that makes parseFloat throw disables it through the catch. The actual size button is left
	 * alone while the dimension is invalid, and calibrateTool has already disabled it then.
	 */
	public void insertUpdate(DocumentEvent d) {
		if (adjustingWidth)
			setButton.setEnabled(widthEntryField.getText().length() > 0);
		else
			if (adjustingHeight)
				setButton.setEnabled((heightEntryField.getText().length() > 0));

		if(ivObjectDimension.isValid()) {
			try {
				absoluteScaleButton.setEnabled(
					(screenWidthEntryField.getText().length() > 0) &&
					(ObjectDimension.parseFloat(screenWidthEntryField.getText()) > 0) &&
					(screenHeightEntryField.getText().length() > 0) &&
					(ObjectDimension.parseFloat(screenHeightEntryField.getText()) > 0));
			}
			catch(Exception e){
				absoluteScaleButton.setEnabled(false);
			}
		}
	}

	/**
	 * Sized to its preferred width and the menu height, because the panels use no layout manager
	 * and place components by fixed size. The font is set twice with the same value.
	 */
	protected JLabel createLabel(String title) {
		JLabel label = new JLabel(title, JLabel.LEFT);
		label.setFont(CollectionConfiguration.BUTTON_FONT);
		label.setOpaque(false);
		label.setForeground(CollectionConfiguration.TEXT_COLOR);
		label.setFont(CollectionConfiguration.BUTTON_FONT);
		label.setBorder(new EmptyBorder(0, 2, 0, 0));
		label.setSize(label.getPreferredSize().width, menuHeight);
		return label;
	}

	/**
	 * Localized counterpart of the String version, with the bundle font and height.
	 */
	protected JLabel createLabel(ResourceBundleString[] title) {
		LocaleAwareJLabel label = new LocaleAwareJLabel(title, JLabel.LEFT);
		label.setOpaque(false);
		label.setForeground(CollectionConfiguration.TEXT_COLOR);
		label.setFont(InsightResourceBundle.BUTTON_FONT);
		label.setBorder(new EmptyBorder(0, 2, 0, 0));
		label.setSize(label.getPreferredSize().width, InsightResourceBundle.MENU_HEIGHT);
		return label;
	}

	public void keyPressed(KeyEvent event) {
	}

	/**
	 * Only SELECTED events from the units menu are acted on, so the DESELECTED event that
	 * accompanies each change does not convert twice.
	 */
	public void itemStateChanged(ItemEvent i) {
		if ((i.getStateChange() == ItemEvent.SELECTED) && i.getItemSelectable() == unitsMenu) {
			changeMetric(METRICS[unitsMenu.getSelectedIndex()].metric);
		}
	}


	/**
	 * Does nothing unless minimize ran first. It takes the small panel out of the status bar and
	 * restores the saved window size.
	 */
	public void restore() { 
		if (isMinimized) {
			imageWorkspace.getStatusBar().removeControlPanel(minimizedWindow);
			setVisible(true);
			isMinimized = false;
		}
	}//restore


	/**
	 * Loads the saved screen metric, width and height into the shared InsightConstants values.
	 * Width and height are converted from the saved metric into absoluteScaleMetric and shown in
	 * the fields. Each read has its own try, so a failed metric leaves the earlier metric in
	 * place, and a failed width does not stop the height from loading.
	 */
	protected void setRecordedViewableScreenDimension() {
		// Grab any previous settings if they exist	
		InsightSettings settings = Insight.getInsightSettings();

		try {
			InsightConstants.VIEWABLE_SCREEN_METRIC = settings.getScreenMetric();
		}
		catch (Exception exc) {}
		try {
			InsightConstants.VIEWABLE_SCREEN_WIDTH = 
				ObjectDimension.parseFloat(settings.getScreenWidth());
			// The conversion uses whatever metric the first try left, so the saved values are read
			// in the units they were saved in.
			if(absoluteScaleMetric != InsightConstants.VIEWABLE_SCREEN_METRIC) {
				InsightConstants.VIEWABLE_SCREEN_WIDTH =
					ObjectDimension.convertMetric(InsightConstants.VIEWABLE_SCREEN_WIDTH, 
					InsightConstants.VIEWABLE_SCREEN_METRIC, absoluteScaleMetric);
			}
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJTextField)screenWidthEntryField).setText(
					new ValueString(""+InsightConstants.VIEWABLE_SCREEN_WIDTH));
			}
			else {
				screenWidthEntryField.setText(InsightConstants.VIEWABLE_SCREEN_WIDTH+"");
			}
		}
		catch (Exception exc) {}
		try {
			InsightConstants.VIEWABLE_SCREEN_HEIGHT = 
				ObjectDimension.parseFloat(settings.getScreenHeight());
			if(absoluteScaleMetric != InsightConstants.VIEWABLE_SCREEN_METRIC) {
				InsightConstants.VIEWABLE_SCREEN_HEIGHT =
					ObjectDimension.convertMetric(InsightConstants.VIEWABLE_SCREEN_HEIGHT, 
					InsightConstants.VIEWABLE_SCREEN_METRIC, absoluteScaleMetric);
			}
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJTextField)screenHeightEntryField).setText(
					new ValueString(""+InsightConstants.VIEWABLE_SCREEN_HEIGHT));
			}
			else {
				screenHeightEntryField.setText(InsightConstants.VIEWABLE_SCREEN_HEIGHT+"");
				}
		}
		catch (Exception exc) {}
	}

			//  Commands executed by panel buttons


	protected void adjustHeight() {
		// Puts a vertical movable line on the viewer at the stored position and length, 8 pixels
		// wide. The rulers are hidden while the user drags it. If the line is outside the
		// viewport, it is moved into view. With a viewport of (0, 0, 400, 300), a line at x = 500
		// moves to x = (400 - 8) / 2 = 196. If it still misses, a 100-pixel line moves to y = (300
		// - 100) / 2 = 100.
		adjustingHeight = true;
		imageViewer.showRulers(false);
		Point linePoint = ivObjectDimension.getVtLinePoint(imageViewer.getTotalImageSize());
		int length = ivObjectDimension.getVtLineLength(imageViewer.getTotalImageSize());
		if (vLine == null)
			vLine = new MovableLine(MovableLine.VERTICAL_LINE);

		Rectangle bounds = new Rectangle(linePoint.x, linePoint.y, 
			8, length);

		// if the line lies outside the visible area, center it in the viewport
		Rectangle viewBounds = imageViewer.getViewportRectangle();
		if (!viewBounds.intersects(bounds)) {
			if ((linePoint.x < viewBounds.x) || (linePoint.x >= viewBounds.x + viewBounds.width)) {
				linePoint.x = viewBounds.x + ((viewBounds.width - bounds.width)/2);
				bounds.x = linePoint.x;
			}
			if (!viewBounds.intersects(bounds)) {
				linePoint.y = viewBounds.y + ((viewBounds.height - bounds.height)/2);
				bounds.y = linePoint.y;
			}
		}
		vLine.setBounds(bounds);

		imageViewer.addMovableLine(vLine);
		// Set starts enabled only if the field already holds text. insertUpdate keeps it in step
		// with later edits.
		setButton.setEnabled(heightEntryField.getText().length() > 0);
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.ENTER_HEIGHT_CLICK)});
			((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
		}
		else
			instruction.setText("Enter the new height. Then click the 'set' button.");

		// The field is enabled and focused so the user can type at once, and selecting its text
		// makes the new value replace the old one.
		heightEntryField.setEnabled(true);
		heightEntryField.selectAll();
		heightEntryField.requestFocus();
	}

	/**
	 * Refreshes the tool from ivObjectDimension after any calibration change. It disables the
	 * entry fields, shows the dimension's metric in the menu and fills the width and height
	 * fields. It calibrates this tool's rulers and the viewer's rulers, mapping each line's pixel
	 * length to the rounded real size. It also enables the measuring buttons and sets the
	 * instruction. Callers include the constructor, set, cancel, changeMetric, setImageViewer and
	 * totalImageSizeChanged.
	 */
	protected void calibrateTool() {
		widthEntryField.setEnabled(false);
		heightEntryField.setEnabled(false);

		for (int i=0; i < METRICS.length; i++) {
			if (METRICS[i].metric == ivObjectDimension.metric) {
				unitsMenu.setSelectedIndex(i);
				break;
			}
		}
		unitsMenu.doLayout();
		// If no horizontal line has been recorded yet, a default one spanning the full image width
		// is placed at mid-height. For an image 600 pixels tall it sits at y = (600 - 8) / 2 =
		// 296.
		if (ivObjectDimension.isWidthValid()) {
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJTextField)widthEntryField).setText(
					new StringBuffer().append(ivObjectDimension.width).append("").toString());
			}
			else {
				widthEntryField.setText(
					new StringBuffer().append(ivObjectDimension.width).append("").toString());
			}
			if (!ivObjectDimension.isHzLineDefined()) {
				ivObjectDimension.setHzLine(imageViewer.getTotalImageSize().width, 
					new Point(0, (imageViewer.getTotalImageSize().height - 8)/2), 
					imageViewer.getTotalImageSize());
			}
			hRuler.calibrateRuler(ivObjectDimension.getHzLineLength(imageViewer.getTotalImageSize()), 
				Math.round(ivObjectDimension.width));
			if (imageViewer != null) {
				if (imageViewer.getHRuler() != null)
					imageViewer.getHRuler().calibrateRuler(ivObjectDimension.
						getHzLineLength(imageViewer.getTotalImageSize()),
						Math.round(ivObjectDimension.width));
			}
		}
		else   hRuler.wipeRuler();

		if (ivObjectDimension.isHeightValid()) {
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJTextField)heightEntryField).setText(
					new ValueString(""+ivObjectDimension.height));
			}
			else {
				heightEntryField.setText(
					new StringBuffer().append(ivObjectDimension.height).append("").toString());
			}
			// The default vertical line spans the full image height and is centred horizontally in
			// the same way.
			if (!ivObjectDimension.isVtLineDefined()) {
				ivObjectDimension.setVtLine(imageViewer.getTotalImageSize().height, 
					new Point((imageViewer.getTotalImageSize().width - 8)/2, 0), 
					imageViewer.getTotalImageSize());
			}
			vRuler.calibrateRuler(ivObjectDimension.getVtLineLength(imageViewer.getTotalImageSize()), 
				Math.round(ivObjectDimension.height));
			if (imageViewer != null) {
				if (imageViewer.getVRuler() != null)
					imageViewer.getVRuler().calibrateRuler(ivObjectDimension.
						getVtLineLength(imageViewer.getTotalImageSize()),
						Math.round(ivObjectDimension.height));
			}
		}
		else   vRuler.wipeRuler();

		// Distance, area and relative size need both width and height to be valid. Actual size
		// also needs positive screen values.
		if (ivObjectDimension.isValid()) {
			areaButton.setEnabled(true);
			distanceButton.setEnabled(true);
			scaleButton.setEnabled(true);
			// If a screen value fails to parse here, the catch keeps the button's previous state.
			try {
				absoluteScaleButton.setEnabled(
					(screenWidthEntryField.getText().length() > 0) &&
					(ObjectDimension.parseFloat(screenWidthEntryField.getText()) > 0) &&
					(screenHeightEntryField.getText().length() > 0) &&
					(ObjectDimension.parseFloat(screenHeightEntryField.getText()) > 0));
			}
			catch(Exception e){}

			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.DIMENSION_DEFINED)});
				((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
			}
			else
				instruction.setText("Dimension defined.");
		}
		else {
			areaButton.setEnabled(false);
			distanceButton.setEnabled(false);
			scaleButton.setEnabled(false);
			absoluteScaleButton.setEnabled(false);
			// The instruction asks for the width before the height, so with neither defined the
			// user is sent to adjust width first.
			if (!ivObjectDimension.isWidthValid()) {
				if (InsightConstants.USE_RESOURCE_BUNDLE) {
					((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
						{new KeyString(InsightResourceBundle.DEFINE_WIDTH_CLICK)});
					((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
				}
				else
					instruction.setText("Define width for the object. Click 'adjust width' button.");
			}
			else
				if (!ivObjectDimension.isHeightValid()) {
					if (InsightConstants.USE_RESOURCE_BUNDLE) {
						((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
							{new KeyString(InsightResourceBundle.DEFINE_HEIGHT_CLICK)});
						((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
					}
					else
						instruction.setText("Define height for the object. Click 'adjust height' button.");
				}
		}
	}

	/**
	 * Converts the marked region's pixel size to units with the calibration ratio, real size over
	 * line pixels. With a width of 10 over a 200-pixel line and a region 50 pixels wide,
	 * widthDistance = 2.5. With a height of 5 over a 100-pixel line and a region 40 pixels tall,
	 * heightDistance = 2. A diagonal then gives sqrt(6.25 + 4) ≈ 3.20.
	 */
	protected void calculateDistance() {
		calculatingDistance = false;

		float distance = 0;
		float widthDistance = ( ivObjectDimension.width * regionMarker.getRegionSize().width / 
			(float)ivObjectDimension.getHzLineLength(imageViewer.getTotalImageSize()) ) ;
		float heightDistance = ( ivObjectDimension.height * regionMarker.getRegionSize().height / 
			(float)ivObjectDimension.getVtLineLength(imageViewer.getTotalImageSize()));

		// orientation of the marked line: 0 horizontal, 20 vertical, -1 and 1 diagonal
		switch (regionMarker.getMarkLineOrientation()) {
			case 0:     distance = widthDistance;
				break;
			case 20:      distance = heightDistance;
				break;
			case -1:
			case 1:      distance = (float)Math.sqrt(Math.pow(widthDistance, 2) + Math.pow(heightDistance, 2));
				break;
			// Any other orientation value leaves the distance at 0.
			default:      break;
		}

		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel)distanceAreaResultLabel).setText(new ValueString(""+distance));
			((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.DISTANCE_CALCULATED)});
			((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
		}
		else {
			distanceAreaResultLabel.setText((new StringBuffer().append("").append(distance).toString()));
			instruction.setText("Distance calculated.");
		}
		// Stored so convertDistArea can convert the shown result if the metric changes afterwards.
		computedDistance = distance;
		distanceLastComputed = true;
		areaLastComputed = false;
	}

	/**
	 * The tool itself handles the action, except where the five-argument form is given another
	 * listener.
	 */
	protected JButton createImageButton(ImageIcon passiveIcon, ImageIcon rolloverIcon, 
		ImageIcon pressedIcon, String command) {
		return createImageButton(passiveIcon, rolloverIcon, pressedIcon, command, MeasurementScalingTool.this);
	}

	/**
	 * Borderless icon button sized exactly to its passive icon. The tool is also added as a mouse
	 * listener on it.
	 */
	protected JButton createImageButton(ImageIcon passiveIcon, ImageIcon rolloverIcon, 
		ImageIcon pressedIcon, 
		String command, ActionListener listener) {
		JButton button = null;
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			button = new LocaleAwareJButton(passiveIcon);
		else
			button = new JButton(passiveIcon);
		button.setRolloverIcon(rolloverIcon);
		button.setPressedIcon(pressedIcon);
		button.setFocusPainted(false);
		button.setActionCommand(command);
		button.addActionListener(listener);
		button.addMouseListener(this);
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setBorderPainted(false);
		button.setContentAreaFilled(false);
		button.setBorder(null);
		button.setSize(passiveIcon.getIconWidth(), passiveIcon.getIconHeight());
		return button;
	}

	/**
	 * Deletions re-evaluate the buttons in the same way as insertions.
	 */
	public void removeUpdate(DocumentEvent d) {
		insertUpdate(d);
	}


				// ActionListener Implementation


	public void actionPerformed(ActionEvent a) {
		String command = a.getActionCommand();
		if (command.equalsIgnoreCase(MINIMIZE_COMMAND)) {
			if (sizedToInvisible)
				restore();
			else
				minimize();
		}
		else
            if (command.equals( CANCEL_COMMAND))
				cancel();
			else
                if (command.equals( ADJUST_WIDTH_COMMAND))
					adjustWidth();
				else
                    if (command.equals( ADJUST_HEIGHT_COMMAND))
						adjustHeight();
					else
                        if (command.equals( SET_COMMAND))
							set();
						else
                            if (command.equals( SCALE_COMMAND))
								scale();
							else
                                if (command.equals( AREA_COMMAND))
									area();
								else
                                    if (command.equals(DISTANCE_COMMAND))
										distance();
									else
                                        if (command.equals(ABSOLUTE_SCALE_COMMAND))
											absoluteScale();
	}


	/**
	 * While shrunk to zero size the window reports itself as not visible, even though the
	 * component is still showing.
	 */
	public boolean isVisible() {
		return super.isVisible() && !sizedToInvisible;
	}//isVisible



	/**
	 * Reads the viewable screen size from the fields, using the current shared values when a field
	 * is empty. A value that cannot be parsed becomes 0, which fails the positive check. The error
	 * branch then rewrites the fields from the shared values, so that entry shows 0 while the
	 * other keeps its parsed value.
	 */
	protected void absoluteScale() {
		String screenWidth = screenWidthEntryField.getText();
		String screenHeight = screenHeightEntryField.getText();
		if ((screenWidth == null) || (screenWidth.length() == 0))
			screenWidth = InsightConstants.VIEWABLE_SCREEN_WIDTH+"";
		if ((screenHeight == null) || (screenHeight.length() == 0))
			screenHeight = InsightConstants.VIEWABLE_SCREEN_HEIGHT+"";

		try {
			InsightConstants.VIEWABLE_SCREEN_WIDTH = 
				ObjectDimension.parseFloat(screenWidth);
		}
		catch (Exception exc) {
			InsightConstants.VIEWABLE_SCREEN_WIDTH = 0;
		}
		try {
			InsightConstants.VIEWABLE_SCREEN_HEIGHT = 
				ObjectDimension.parseFloat(screenHeight);
		}
		catch (Exception exc) {
			InsightConstants.VIEWABLE_SCREEN_HEIGHT = 0;
		}

		if ((InsightConstants.VIEWABLE_SCREEN_WIDTH > 0) && (InsightConstants.VIEWABLE_SCREEN_HEIGHT > 0)) {
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJTextField)screenWidthEntryField).setText(
					new ValueString(""+InsightConstants.VIEWABLE_SCREEN_WIDTH));
				((LocaleAwareJTextField)screenHeightEntryField).setText(
					new ValueString(""+InsightConstants.VIEWABLE_SCREEN_HEIGHT));
			}
			else {
				screenWidthEntryField.setText(InsightConstants.VIEWABLE_SCREEN_WIDTH+"");  
				screenHeightEntryField.setText(InsightConstants.VIEWABLE_SCREEN_HEIGHT+"");   
			}

			// The line lengths are the integer parts of the screen measurements, so 34.5 becomes
			// 34. The dimension is given the screen metric and passed to scaleImage with the
			// screen's pixel size.
			ObjectDimension dims = new ObjectDimension();
			dims.width = InsightConstants.VIEWABLE_SCREEN_WIDTH;
			dims.height = InsightConstants.VIEWABLE_SCREEN_HEIGHT;
			dims.hLineLength = new Float(InsightConstants.VIEWABLE_SCREEN_WIDTH).intValue();
			dims.vLineLength = new Float(InsightConstants.VIEWABLE_SCREEN_HEIGHT).intValue();
			dims.metric = absoluteScaleMetric;

			Dimension size = Toolkit.getDefaultToolkit().getScreenSize();

			imageViewer.scaleImage(dims, size);

			// Settings are saved only after a successful scale.
			recordViewableScreenDimension();
		}
		else {
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
					{new KeyString(InsightResourceBundle.SCREEN_SIZE_GREATER)});
				((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
				((LocaleAwareJTextField)screenWidthEntryField).setText(
					new ValueString(""+InsightConstants.VIEWABLE_SCREEN_WIDTH));
				((LocaleAwareJTextField)screenHeightEntryField).setText(
					new ValueString(""+InsightConstants.VIEWABLE_SCREEN_HEIGHT));
			}
			else {
				instruction.setText("Screen size values must be greater than 0.");
				screenWidthEntryField.setText(InsightConstants.VIEWABLE_SCREEN_WIDTH+"");
				screenHeightEntryField.setText(InsightConstants.VIEWABLE_SCREEN_HEIGHT+"");
			}
		}
	}


	/**
	 * Default width of 105 pixels.
	 */
	public JTextField createTextEntryField() {
		return createTextEntryField(105);
	}

	/**
	 * Every field is a LocaleAwareJTextField, so the casts to it in resource-bundle mode succeed.
	 * Each field reports to this tool's document and key listeners.
	 */
	public JTextField createTextEntryField(int width) {
		LocaleAwareJTextField field = new LocaleAwareJTextField();
		field.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
		field.setForeground(CollectionConfiguration.TEXT_COLOR);
		field.setCaretColor(CollectionConfiguration.TEXT_COLOR);
		field.setBorder(
			new CompoundBorder(new MatteBorder(1, 1, 1, 1, CollectionConfiguration.TEXT_COLOR),
			new MatteBorder(0, 4, 0, 4,
			CollectionConfiguration.CONTROL_BACKGROUND)));
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			field.setFont(InsightResourceBundle.ALT_TITLE_FONT);
			field.setSize(width, 
				irb.getHeightValue(InsightResourceBundle.MENU_HEIGHT));
		}
		else {
			field.setFont(CollectionConfiguration.ALT_TITLE_FONT);
			field.setSize(width, menuHeight);
		}
		field.getDocument().addDocumentListener(this);
		field.addKeyListener(this);
		return field;
	}
	
	/**
	 * Hides the window by zero-sizing it and moves the label and restore button into the small
	 * status-bar panel. A second call while minimized does nothing.
	 */
	public void minimize() { 
		if(isMinimized==false){
		setVisible(false);
		// Synthetic exit events clear the rollover state of both buttons, since the pointer never
		// leaves them normally once the window shrinks.
		minimizeButton.dispatchEvent( new MouseEvent(minimizeButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0,0,0, false));
		restoreButton.dispatchEvent( new MouseEvent(restoreButton, MouseEvent.MOUSE_EXITED, System.currentTimeMillis(), 0, 0,0,0, false));
		// The panel is emptied before refilling, so repeated minimizing does not add the
		// components twice.
		minimizedWindow.removeAll();
		minimizedWindow.add(minimizedLabel);
		minimizedWindow.add(restoreButton);
		minimizedWindow.setSize(minimizedWindow.getPreferredSize().width, 18 );
		imageWorkspace.getStatusBar().addControlPanel(minimizedWindow);
		isMinimized = true;
		minimizedWindow.doLayout();
		}
	}//minimize
	
	/**
	 * Moves the tool to another viewer. The old viewer has to be wiped and released before the
	 * field changes, because wipeImageViewer and setActiveMSTool(null) act on the current one. The
	 * result and last-computed flags are cleared so convertDistArea cannot convert a result from
	 * the previous image, and calibrateTool then fills the fields from the new dimension.
	 */
	public void setImageViewer(ImageViewer iv){
		if(imageViewer!=iv){
			wipeImageViewer();
			imageViewer.setActiveMSTool(null);
			imageViewer = iv;
			imageViewer.setActiveMSTool(this);
			ivObjectDimension = imageViewer.getObjectDimension();
			if(ivObjectDimension != null && ivObjectDimension.isWidthValid()&& ivObjectDimension.isHeightValid())
			imageViewer.showRulers(true);
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJTextField)widthEntryField).setText(new ValueString(""));
				((LocaleAwareJTextField)heightEntryField).setText(new ValueString(""));
				((LocaleAwareJLabel)distanceAreaResultLabel).setText(new ValueString(""));
			}
			else {
				widthEntryField.setText("");
				heightEntryField.setText("");
				distanceAreaResultLabel.setText("");
			}
			areaLastComputed = false;
			distanceLastComputed = false;
			calibrateTool();
		}
	}
 
	/**
	 * Removes this tool's lines, marker, rulers and click listener from the current viewer and
	 * clears the adjusting and measuring flags. calculationMode and the regionMarker reference are
	 * kept, so updateCalculations can still reuse the last marker.
	 */
	public void wipeImageViewer() {

		if (hLine != null)
			imageViewer.removeMovableLine(hLine);

		if (vLine != null)
			imageViewer.removeMovableLine(vLine);

		if (regionMarker != null)
			imageViewer.removeRegionMarker(regionMarker);

		imageViewer.showRulers(false);
		imageViewer.removeMediaViewerToolListener(this);

		widthEntryField.setEnabled(false);
		heightEntryField.setEnabled(false);

		adjustingWidth = false;
		adjustingHeight = false;
		awaitingPointOne = false;
		awaitingPointTwo = false;
		calculatingArea = false;
		calculatingDistance = false;
	}

	/**
	 * convertDistArea runs first because it reads ivObjectDimension.metric as the source unit,
	 * which the next line changes. If a width or height is being adjusted, set applies the typed
	 * value, and it calls calibrateTool itself.
	 */
	protected void changeMetric(int metric) {
		convertDistArea(metric);
		ivObjectDimension.convertMetric(metric);
		if (!adjustingWidth && !adjustingHeight)
			calibrateTool();
		else
			set();
	}


	/**
	 * The six dimension and measurement buttons are widened to the widest preferred width among
	 * them, and relative size and actual size share a second common width. Every button's height
	 * becomes menuHeight.
	 */
	protected void createButtons() {
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			distanceButton = createButton(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.DISTANCE)}, DISTANCE_COMMAND);
			areaButton = createButton(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.AREA)}, AREA_COMMAND);
			scaleButton = createButton(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.RELATIVE_SIZE)}, SCALE_COMMAND);
			cancelButton = createButton(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.CANCEL)}, CANCEL_COMMAND);
			adjustWidthButton = createButton(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.ADJUST_WIDTH)},  ADJUST_WIDTH_COMMAND);
			adjustHeightButton = createButton(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.ADJUST_HEIGHT)}, ADJUST_HEIGHT_COMMAND);
			setButton = createButton(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.SET)}, SET_COMMAND); 
			absoluteScaleButton = createButton(new ResourceBundleString[]{
				new KeyString(InsightResourceBundle.ACTUAL_SIZE)}, ABSOLUTE_SCALE_COMMAND);
		}
		else {
			distanceButton = createButton("distance", DISTANCE_COMMAND);
			areaButton = createButton("area", AREA_COMMAND);
			scaleButton = createButton("relative size", SCALE_COMMAND);
			cancelButton = createButton("cancel", CANCEL_COMMAND);
			adjustWidthButton = createButton("adjust width",  ADJUST_WIDTH_COMMAND);
			adjustHeightButton = createButton("adjust height", ADJUST_HEIGHT_COMMAND);
			setButton = createButton("set", SET_COMMAND);
			absoluteScaleButton = createButton("actual size", ABSOLUTE_SCALE_COMMAND);
		}
		int buttonWidth = 0;
		if (distanceButton.getPreferredSize().width > buttonWidth)
			buttonWidth = distanceButton.getPreferredSize().width;
		if (areaButton.getPreferredSize().width > buttonWidth)
			buttonWidth = areaButton.getPreferredSize().width;

		if (adjustWidthButton.getPreferredSize().width > buttonWidth)
			buttonWidth = adjustWidthButton.getPreferredSize().width;
		if (adjustHeightButton.getPreferredSize().width > buttonWidth)
			buttonWidth = adjustHeightButton.getPreferredSize().width;

		if (setButton.getPreferredSize().width > buttonWidth)
			buttonWidth = setButton.getPreferredSize().width;
		if (cancelButton.getPreferredSize().width > buttonWidth)
			buttonWidth = cancelButton.getPreferredSize().width;

		distanceButton.setSize(buttonWidth, menuHeight);
		areaButton.setSize(buttonWidth, menuHeight);
		adjustWidthButton.setSize(buttonWidth, menuHeight);
		adjustHeightButton.setSize(buttonWidth, menuHeight);
		setButton.setSize(buttonWidth, menuHeight);
		cancelButton.setSize(buttonWidth, menuHeight);

		buttonWidth = 0;
		if (absoluteScaleButton.getPreferredSize().width > buttonWidth)
			buttonWidth = absoluteScaleButton.getPreferredSize().width;
		if (scaleButton.getPreferredSize().width > buttonWidth)
			buttonWidth = scaleButton.getPreferredSize().width;
		scaleButton.setSize(buttonWidth, menuHeight);
		absoluteScaleButton.setSize(buttonWidth, menuHeight);
	}


	/**
	 * Stacks the panels under the control grip with 2-pixel gaps, in this order: dimensions,
	 * distance/area, scaling, instructions, then the horizontal ruler. Each position depends on
	 * the one above, so the order of these lines matters.
	 */
	public void doLayout() {
		super.doLayout();
		controlGrip.setBounds(0, 0, getWidth() - closeButton.getWidth(), closeButton.getHeight());
		closeButton.setLocation(getWidth() - closeButton.getWidth(), 0);

		widthHeightPanel.setLocation(0, controlGrip.getHeight() + 2);
		distanceAreaPanel.setLocation(0, widthHeightPanel.getY() + widthHeightPanel.getHeight() + 2);
		absoluteScalingPanel.setLocation(0, distanceAreaPanel.getY() + distanceAreaPanel.getHeight() + 2);
		instructionBar.setLocation(0, absoluteScalingPanel.getY() + absoluteScalingPanel.getHeight() + 2);
		hRuler.setLocation(0, instructionBar.getY() + instructionBar.getHeight() + 2);
		vRuler.setLocation(TOOL_WIDTH - vRuler.getWidth(), controlGrip.getHeight() + 2);

		// The minimize button sits at the bottom-right corner of the window.
		minimizeButton.setLocation(getWidth() - minimizeButton.getWidth(), getHeight() - minimizeButton.getHeight());
	}  

	/**
	 * Places every component at absolute coordinates inside panels with no layout manager. The
	 * distance/area panel is laid out first because the dimensions row takes its field width from
	 * distanceButton's x. The dimensions row is next because the scaling buttons line up with
	 * adjustWidthButton.
	 */
	protected void createPanelsAndPositionComponents() {
		int leftMargin = 10;
		int rightMargin = 10;
		int topMargin = 10;
		int bottomMargin = 10;
		int smallMargin = 5;
		int bigMargin = 10;
		distanceAreaPanel = new NoLayoutPanel();
		distanceAreaPanel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
		distanceAreaPanel.add(distanceAreaLabel);
		distanceAreaPanel.add(distanceAreaResultLabel);
		distanceAreaPanel.add(distanceButton);
		distanceAreaPanel.add(areaButton);



		// position the Distance/Area label, result field and buttons

		distanceAreaLabel.setLocation(leftMargin-FONT_INSET, topMargin-5);
		distanceAreaResultLabel.setLocation(leftMargin, distanceAreaLabel.getY() + 
			distanceAreaLabel.getHeight() + smallMargin + 5);
		// The buttons are right-aligned from panelWidth. With an area button 80 wide it sits at x
		// = 345 - 90 = 255, distance sits at 255 - 90 = 165, and the result label fills up to x =
		// 155.
		areaButton.setLocation(panelWidth - (areaButton.getWidth() + rightMargin), 
			distanceAreaResultLabel.getY());
		distanceButton.setLocation(areaButton.getX() - (distanceButton.getWidth() + bigMargin), 
			areaButton.getY());
		distanceAreaResultLabel.setSize(distanceButton.getX() - bigMargin - distanceAreaResultLabel.getX(),
			distanceAreaResultLabel.getHeight());
		distanceAreaPanel.setSize(panelWidth, distanceAreaResultLabel.getY() + 
			distanceAreaResultLabel.getHeight() + bottomMargin);

		widthHeightPanel = new NoLayoutPanel();
		widthHeightPanel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
		widthHeightPanel.add(dimensionsLabel);
		widthHeightPanel.add(widthLabel);
		widthHeightPanel.add(widthEntryField);
		widthHeightPanel.add(heightLabel);
		widthHeightPanel.add(heightEntryField);
		widthHeightPanel.add(unitsLabel);
		widthHeightPanel.add(unitsMenu);
		widthHeightPanel.add(adjustWidthButton);
		widthHeightPanel.add(adjustHeightButton);
		widthHeightPanel.add(setButton);
		widthHeightPanel.add(cancelButton);

		// position the Image Dimensions labels, entry fields, buttons

		dimensionsLabel.setLocation(leftMargin - FONT_INSET, topMargin-5);
		widthLabel.setLocation(leftMargin-FONT_INSET, dimensionsLabel.getY() + dimensionsLabel.getHeight()+smallMargin+5);
		widthEntryField.setLocation(widthLabel.getX() + widthLabel.getWidth() + smallMargin + FONT_INSET,
			widthLabel.getY());
		// The width field stretches until 10 pixels before the distance button. The height field
		// gets the same width, capped so it stays inside the right margin.
		int separation = distanceButton.getX()-bigMargin - widthEntryField.getX();
		widthEntryField.setSize(separation, widthEntryField.getHeight());
		heightLabel.setLocation(widthEntryField.getX()+widthEntryField.getWidth()+bigMargin-FONT_INSET, widthLabel.getY());
		heightEntryField.setLocation(heightLabel.getX() + heightLabel.getWidth() + smallMargin, heightLabel.getY());
		heightEntryField.setSize(Math.min(panelWidth - rightMargin - heightEntryField.getX(), separation), 
			heightEntryField.getHeight());

		// Set and cancel form the right column below the entry row, with adjust width and adjust
		// height in a column to their left.
		setButton.setLocation(panelWidth - setButton.getWidth() - rightMargin, 
			topMargin + heightEntryField.getY() + heightEntryField.getHeight());
		cancelButton.setLocation(setButton.getX(), setButton.getY() + setButton.getHeight() + smallMargin);
		adjustWidthButton.setLocation(setButton.getX() - adjustWidthButton.getWidth() - bigMargin, setButton.getY());
		adjustHeightButton.setLocation(adjustWidthButton.getX(), adjustWidthButton.getY() + adjustWidthButton.getHeight() + smallMargin);
		unitsLabel.setLocation(leftMargin - FONT_INSET, setButton.getY());
		unitsMenu.setLocation(unitsLabel.getX() + unitsLabel.getWidth() + smallMargin, unitsLabel.getY());
		// The units menu fills the space between its label and the adjust buttons.
		unitsMenu.setSize(adjustWidthButton.getX() - bigMargin - unitsMenu.getX(), unitsMenu.getHeight());
		widthHeightPanel.setSize(panelWidth, adjustHeightButton.getY() + adjustHeightButton.getHeight() + bottomMargin);


		//Absolute Screen scaling panel
		absoluteScalingPanel = new NoLayoutPanel();
		absoluteScalingPanel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);

		absoluteScalingPanel.add(scalingLabel); 
		absoluteScalingPanel.add(screenAreaLabel); 
		absoluteScalingPanel.add(screenWidthLabel); 
		absoluteScalingPanel.add(screenWidthEntryField); 
		absoluteScalingPanel.add(screenWidthUnitsLabel); 

		absoluteScalingPanel.add(screenHeightLabel); 
		absoluteScalingPanel.add(screenHeightEntryField); 
		absoluteScalingPanel.add(screenHeightUnitsLabel); 

		absoluteScalingPanel.add(absoluteScaleButton); 
		absoluteScalingPanel.add(scaleButton); 

		// position the Image Scaling labels, entry fields, buttons
		scalingLabel.setLocation(leftMargin-FONT_INSET, topMargin-5);
		screenAreaLabel.setLocation(leftMargin-FONT_INSET,scalingLabel.getY() + scalingLabel.getHeight()+smallMargin+5);
		screenWidthLabel.setLocation(screenAreaLabel.getX()+screenAreaLabel.getWidth()+bigMargin*3, screenAreaLabel.getY());
		screenWidthEntryField.setLocation(screenWidthLabel.getX() + screenWidthLabel.getWidth() + smallMargin*2, screenWidthLabel.getY());
		// The screen-size fields are fixed at 50 pixels, with the unit labels right after them.
		screenWidthEntryField.setSize(50, screenWidthEntryField.getHeight());
		screenWidthUnitsLabel.setLocation(screenWidthEntryField.getX()+screenWidthEntryField.getWidth()+smallMargin-FONT_INSET, screenWidthLabel.getY());

		screenHeightLabel.setLocation(screenWidthLabel.getX(), screenWidthLabel.getY() + screenWidthLabel.getHeight()+smallMargin);
		screenHeightEntryField.setLocation(screenWidthEntryField.getX(), screenWidthLabel.getY() + screenWidthLabel.getHeight()+smallMargin);
		screenHeightEntryField.setSize(50, screenHeightEntryField.getHeight());
		screenHeightUnitsLabel.setLocation(screenHeightEntryField.getX()+screenHeightEntryField.getWidth()+smallMargin-FONT_INSET, screenWidthLabel.getY() + screenWidthLabel.getHeight()+smallMargin);

		// Actual size lines up under the adjust buttons, and relative size sits to its left.
		scaleButton.setLocation(adjustWidthButton.getX() - scaleButton.getWidth() - bigMargin, 
			screenHeightLabel.getY() + screenHeightLabel.getHeight()+topMargin+smallMargin);
		absoluteScaleButton.setLocation(adjustWidthButton.getX(), scaleButton.getY());
		absoluteScalingPanel.setSize(panelWidth, absoluteScaleButton.getY() + absoluteScaleButton.getHeight()+bottomMargin);

	}


	public ImageViewer getImageViewer() { 
		return imageViewer;
	}

	/**
	 * Ends any adjustment or measurement. It clears the result, shows the rulers again when both
	 * sizes are valid, and recalibrates.
	 */
	protected void cancel(){
		wipeImageViewer();
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			((LocaleAwareJLabel)distanceAreaResultLabel).setText(new ValueString(""));
		else	
			distanceAreaResultLabel.setText("");
		
		if(ivObjectDimension != null && ivObjectDimension.isWidthValid()&& ivObjectDimension.isHeightValid())
			imageViewer.showRulers(true);
		
		// Disabling is queued on the event thread, so it takes effect after the current event has
		// been handled, including any enabling done during it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setButton.setEnabled(false);
			}
		});
		calculationMode = NO_CALC_MODE;
		calibrateTool();
	}
	
	/**
	 * Scales every other open image viewer to match this one. Viewers of other media types, and
	 * this viewer itself, are skipped.
	 */
	protected void scale(){
        Vector openImages = imageWorkspace.getOpenImages();
        for (int i=0; i< openImages.size(); i++) {
            OpenImage oi = (OpenImage)openImages.elementAt(i);
            if (oi.mediaViewer instanceof ImageViewer) {
                ImageViewer iv = (ImageViewer)oi.mediaViewer;
                if (iv != imageViewer)
					iv.scaleImage(imageViewer);
            }
        }
	}

	/**
	 * Reruns the last distance or area with the current calibration and the last marker. It does
	 * nothing while a selection is half made or before any measurement has been taken.
	 */
	public void updateCalculations(){
		if (awaitingPointOne || awaitingPointTwo)
			return;
	    if(calculationMode == AREA_CALC_MODE)
			calculateArea();
		else if(calculationMode == DISTANCE_CALC_MODE)
				 calculateDistance();
	}
	
	/**
	 * Same sequence as distance, but the clicks produce a rectangle marker.
	 */
	protected void area() {
		cancel();	
		calculatingArea = true;
		calculationMode = AREA_CALC_MODE;

		imageViewer.addMediaViewerToolListener(this);        //allow tool to get image clicks
		awaitingPointOne = true;
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.CLICK_FIRST_POINT)});
			((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
		}
		else
			instruction.setText("Click the first point on the image.");
	}

	/**
	 * Multiplies the region's width and height after converting each to units. With the numbers
	 * from calculateDistance, 2.5 × 2 gives an area of 5 square units.
	 */
	protected void calculateArea() {
		calculatingArea = false;

		float area=0.0f;
		float widthDistance = ( ivObjectDimension.width * regionMarker.getRegionSize().width / 
			(float)ivObjectDimension.getHzLineLength(imageViewer.getTotalImageSize()) ) ;
		float heightDistance = ( ivObjectDimension.height * regionMarker.getRegionSize().height / 
			(float)ivObjectDimension.getVtLineLength(imageViewer.getTotalImageSize()));

		area = widthDistance * heightDistance;

		areaLastComputed = true;
		distanceLastComputed = false;

		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel)distanceAreaResultLabel).setText(new ValueString(""+area));
			((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.AREA_CALCULATED)});
			((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
		}
		else {
			distanceAreaResultLabel.setText((new StringBuffer().append("").append(area).toString()));
			instruction.setText("Area calculated.");
		}
		computedArea = area;
	}


	/**
	 * Applies whichever adjustments are active. The typed text is parsed into the dimension, and
	 * if it is valid the movable line's current length and location are recorded as its pixel
	 * span. After that the lines come off, the fields lock, the rulers return, and the tool is
	 * recalibrated before the last measurement is rerun.
	 */
	protected void set() {
		if (adjustingWidth) {
			String widthValue = widthEntryField.getText();
			ivObjectDimension.convertWidth(widthValue);
			if (ivObjectDimension.isWidthValid())
				ivObjectDimension.setHzLine(hLine.getLength(), hLine.getLocation(), 
					imageViewer.getTotalImageSize());
		}
		if (adjustingHeight) {
			String heightValue = heightEntryField.getText();
			ivObjectDimension.convertHeight(heightValue);
			if (ivObjectDimension.isHeightValid())
				ivObjectDimension.setVtLine(vLine.getLength(), vLine.getLocation(), 
					imageViewer.getTotalImageSize());
		}

		if (hLine != null)
			imageViewer.removeMovableLine(hLine);

		if (vLine != null)
			imageViewer.removeMovableLine(vLine);

		adjustingWidth = false;
		adjustingHeight = false;
		widthEntryField.setEnabled(false);
		heightEntryField.setEnabled(false);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setButton.setEnabled(false);
			}
		});

		if(ivObjectDimension != null && ivObjectDimension.isWidthValid()&& ivObjectDimension.isHeightValid())
		imageViewer.showRulers(true);

		calibrateTool();
		updateCalculations();
	}

	/**
	 * When the image changes size, active lines are placed again from the stored calibration. With
	 * no adjustment active, only the rulers and fields are recalibrated.
	 */
	public void totalImageSizeChanged(){
		if(adjustingHeight)
			adjustHeight();
		if(adjustingWidth)
			adjustWidth();
		if (!adjustingWidth && !adjustingHeight)
			calibrateTool();
	}

	public void imageViewerClosed(ImageViewer iv){
		if(imageViewer == iv){
		}
	}

	public void changedUpdate(DocumentEvent d) {}

	public void keyTyped(KeyEvent e) {}

	/**
	 * Order matters here. The viewer and dimension are needed by calibrateTool, menuHeight must be
	 * set before any component is built, and the instruction label must exist before calibrateTool
	 * writes to it. The saved screen size is loaded last so it replaces the field defaults.
	 */
	public MeasurementScalingTool(ImageWorkspace iw, ImageViewer iv) {
		super(iw.getDesktop());
		imageWorkspace = iw;
		imageViewer = iv;
		imageViewer.setActiveMSTool(this);
		ivObjectDimension = imageViewer.getObjectDimension();
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			InsightResourceBundle irb = 
				InsightConstants.main.getInsightResourceBundle();
			menuHeight = irb.getHeightValue(InsightResourceBundle.MENU_HEIGHT);
			absoluteScaleMetric = irb.getDefaultMetric();
		}

			  // caption listeners let the user know what the controls do
		CaptionListener captionListener;
		if (InsightConstants.USE_RESOURCE_BUNDLE){   
			captionListener = new CaptionListener(imageWorkspace.getStatusBar(), new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.MOVE_MEASUREMENT_SCALING_TOOL)});
		}
		else {
			captionListener = new CaptionListener(imageWorkspace.getStatusBar(), "Move the measurement and scaling tool."); 
		}

		if (InsightConstants.USE_RESOURCE_BUNDLE){
			((LocaleAwareJLabel)controlGrip).setText(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.MEASUREMENT_AND_SCALING)});
		}
		else
			controlGrip.setText("Measurement and Scaling");
		controlGrip.setForeground(CollectionConfiguration.TEXT_COLOR);
		controlGrip.addMouseListener(captionListener);

		ImageIcon passiveClose = PresentationWindow.PASSIVE_CLOSE_ICON,
			rolloverClose  = PresentationWindow.ROLLOVER_CLOSE_ICON, pressedClose  = rolloverClose;

		// The close command goes to the workspace control panel, not to this tool, so closing is
		// handled there.
		closeButton = createImageButton(passiveClose, rolloverClose, pressedClose, "control-measure-scale", imageWorkspace.getControlPanel());
		CaptionListener closeListener;
		if (InsightConstants.USE_RESOURCE_BUNDLE){   
			((LocaleAwareJButton)closeButton).setToolTipText(
				new ResourceBundleString[] {new KeyString(InsightResourceBundle.CLOSE_MEASUREMENT_SCALING_TOOL)});
			closeListener = new CaptionListener(imageWorkspace.getStatusBar(), new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.CLOSE_MEASUREMENT_SCALING_TOOL)});
		}
		else {
			closeButton.setToolTipText("Close measurement and scaling tool");
			closeListener = new CaptionListener(imageWorkspace.getStatusBar(), "Close the measurement and scaling tool."); 
		}
		closeButton.addMouseListener(closeListener);

		minimizeButton = createImageButton(PresentationWindow.PASSIVE_MINIMIZE_ICON,
			PresentationWindow.ROLLOVER_MINIMIZE_ICON,
			PresentationWindow.ROLLOVER_MINIMIZE_ICON,
			MINIMIZE_COMMAND);
		CaptionListener minimizeListener;
		if (InsightConstants.USE_RESOURCE_BUNDLE){   
			((LocaleAwareJButton)minimizeButton).setToolTipText(
				new ResourceBundleString[] {new KeyString(InsightResourceBundle.MINIMIZE_MEASUREMENT_SCALING_TOOL)});
			minimizeListener = new CaptionListener(imageWorkspace.getStatusBar(), new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.MINIMIZE_MEASUREMENT_SCALING_TOOL)});
		}
		else {   
			minimizeButton.setToolTipText("Minimize measurement and scaling tool");
			minimizeListener = new CaptionListener(imageWorkspace.getStatusBar(), "Minimize the measurement and scaling tool."); 
		}
		minimizeButton.addMouseListener(minimizeListener);
		// The restore button is not added to the content pane. minimize puts it in the status-bar
		// panel.
		restoreButton = createImageButton(PresentationWindow.PASSIVE_RESTORE_ICON, 
			PresentationWindow.ROLLOVER_RESTORE_ICON,
			PresentationWindow.ROLLOVER_RESTORE_ICON,
			MINIMIZE_COMMAND);
		CaptionListener restoreListener;
		if (InsightConstants.USE_RESOURCE_BUNDLE){   
			((LocaleAwareJButton)restoreButton).setToolTipText(
				new ResourceBundleString[] {new KeyString(InsightResourceBundle.RESTORE_MEASUREMENT_SCALING_TOOL)});
			restoreListener = new CaptionListener(imageWorkspace.getStatusBar(), new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.RESTORE_MEASUREMENT_SCALING_TOOL)});
		}
		else {
			restoreButton.setToolTipText("Restore measurement and scaling tool");
			restoreListener = new CaptionListener(imageWorkspace.getStatusBar(), "Restore the measurement and scaling tool."); 
		}
		restoreButton.addMouseListener(restoreListener);
		// The status-bar panel has no gaps, and minimize sizes it to its preferred width and 18
		// pixels.
		minimizedWindow = new JPanel();
		minimizedWindow.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			minimizedLabel =  new LocaleAwareJLabel(
				new ResourceBundleString[] {new KeyString(InsightResourceBundle.MEASUREMENT_SCALING)},
				SwingConstants.LEFT);
			((LocaleAwareJLabel)minimizedLabel).setFont(InsightResourceBundle.TEXT_FONT);
	
		}
		else
			minimizedLabel = new JLabel("Measurement/Scaling");
		minimizedLabel.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
		minimizedLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
		minimizedLabel.setBorder(LargeThumbnailFrame.BUTTON_BORDER);

		createComponents();    //create the labels, text boxes, etc.

		createPanelsAndPositionComponents();


		// create the instructions and status bar
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			instruction = new LocaleAwareJLabel(
				new ResourceBundleString[] {new KeyString(InsightResourceBundle.INSTRUCTIONS)}, 
				SwingConstants.LEFT);
			((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.BUTTON_FONT);
		}
		else {
			instruction = new JLabel("Instructions");
			instruction.setFont(CollectionConfiguration.BUTTON_FONT);
		}
		instruction.setOpaque(false);
		instruction.setForeground(CollectionConfiguration.TEXT_COLOR);

		// The instruction bar uses the menu height when bundles are in use, and 18 pixels
		// otherwise.
		instructionBar = new JPanel(new BorderLayout(0, 0));
		instructionBar.setOpaque(true);
		instructionBar.setBackground(CollectionConfiguration.CONTROL_BACKGROUND);
		instructionBar.setBorder(new MatteBorder(1, 3, 1, 3, CollectionConfiguration.CONTROL_BACKGROUND));
		if (InsightConstants.USE_RESOURCE_BUNDLE)
			instructionBar.setSize(panelWidth, menuHeight);
		else
			instructionBar.setSize(panelWidth, 18);
		instructionBar.add(instruction, BorderLayout.WEST);


		// create the rulers

		vRuler = new MeasurementRuler(0);
		// The argument chooses orientation: the vertical ruler gets 0 and the horizontal ruler
		// gets 1.
		hRuler = new MeasurementRuler(1);
		hRuler.setSize(panelWidth, RULER_THICKNESS);


		// add all the panels, etc. to the content pane
		Container cp = getContentPane();

		cp.add(widthHeightPanel);

		cp.add(distanceAreaPanel);

		cp.add(absoluteScalingPanel);

		cp.add(instructionBar);

		cp.add(closeButton);
		cp.add(minimizeButton);
		cp.add(vRuler);
		cp.add(hRuler);

		// The content pane's mouse events also reach this tool.
		cp.addMouseListener(this);
		// resize the Measurement and Scaling window
		int measureTotalHeight = 
			RULER_THICKNESS + widthHeightPanel.getHeight() + distanceAreaPanel.getHeight() +
			absoluteScalingPanel.getHeight() + instructionBar.getHeight() + hRuler.getHeight() + 10;
		// The vertical ruler runs from below the control grip to above the horizontal ruler,
		// leaving 22 pixels for the grip and gaps.
		vRuler.setSize(RULER_THICKNESS, measureTotalHeight - hRuler.getHeight() - 22);
		setSize(TOOL_WIDTH, measureTotalHeight);

		// Set stays disabled until an adjustment begins.
		setButton.setEnabled(false);
		calibrateTool();
		if(ivObjectDimension != null && ivObjectDimension.isWidthValid()&& ivObjectDimension.isHeightValid())
			imageViewer.showRulers(true);

		setRecordedViewableScreenDimension();
	}
	
	/**
	 * Letter keys and Escape are marked consumed after this tool has handled them, so later
	 * handling of the same event sees it as consumed.
	 */
	protected void consumeKeyEvent(KeyEvent e) { 
		if ((((e.getKeyCode() >= KeyEvent.VK_A) && (e.getKeyCode() <= KeyEvent.VK_Z)) ||
			(e.getKeyCode() == KeyEvent.VK_ESCAPE))) {
			e.consume();
		}
	}

	public void setVisible(boolean visible)      // hides the window by sizing it to zero instead of closing it
	{
		// Acts only when the requested state differs from the current one, so normalWindowSize has
		// always been saved by an earlier hide before it is restored.
		if (sizedToInvisible == visible) {
			sizedToInvisible = !visible;

			if (visible) {
				setSize(normalWindowSize);
				doLayout();
			}
			else {
				normalWindowSize = getSize();
				setSize(0, 0);
			}
		}
	}//setVisible

	/**
	 * Logs at debug type 2.
	 */
	public static void debugOut(String c) {
		debugOut(c, 2);
	}

	/**
	 * In the width and height fields, Enter clicks Set and Escape cancels. In the screen fields,
	 * Enter clicks actual size. Enter is ignored when the bundle's USE_IME setting is non-zero,
	 * and a missing setting counts as 0.
	 */
	public void keyReleased(KeyEvent e) {
		InsightResourceBundle irb = InsightConstants.main.getInsightResourceBundle();
		if (e.getSource() == widthEntryField) {
			if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (irb.getInteger(InsightResourceBundle.USE_IME, 0) == 0))
				setButton.doClick();
			else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
					cancel();
			consumeKeyEvent(e);
		}
		else if (e.getSource() == heightEntryField) {
			if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (irb.getInteger(InsightResourceBundle.USE_IME, 0) == 0))
				setButton.doClick();
			else if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
					cancel();
			consumeKeyEvent(e);
		}
		else if (e.getSource() == screenWidthEntryField) { 
			if ((e.getKeyCode() == KeyEvent.VK_ENTER)  && (irb.getInteger(InsightResourceBundle.USE_IME, 0) == 0))
				absoluteScaleButton.doClick();
			consumeKeyEvent(e);
		}
		else if (e.getSource() == screenHeightEntryField) {
			if ((e.getKeyCode() == KeyEvent.VK_ENTER)  && (irb.getInteger(InsightResourceBundle.USE_IME, 0) == 0))
				absoluteScaleButton.doClick();
			consumeKeyEvent(e);
		}
	}

	/**
	 * Messages are prefixed with "MSTool: " so they can be told apart in the shared debug output.
	 */
	public static void debugOut(String c, int debugType) {
		Debug.debugOut ("MSTool: " + c, debugType);
	}//debugOut

	protected void adjustWidth() {
		adjustingWidth = true;
		imageViewer.showRulers(false);
		Point linePoint = ivObjectDimension.getHzLinePoint(imageViewer.getTotalImageSize());
		int length = ivObjectDimension.getHzLineLength(imageViewer.getTotalImageSize());
		if (hLine == null)
			hLine = new MovableLine(MovableLine.HORIZONTAL_LINE);

		Rectangle bounds = new Rectangle(linePoint.x, linePoint.y, 
			length, 8);

			// if the line lies outside the visible area, center it in the viewport
		Rectangle viewBounds = imageViewer.getViewportRectangle();
		if (!viewBounds.intersects(bounds)) {
			if ((linePoint.y < viewBounds.y) || (linePoint.y >= viewBounds.y + viewBounds.height)) {
				linePoint.y = viewBounds.y + ((viewBounds.height - bounds.height)/2);
				bounds.y = linePoint.y;
			}

			if (!viewBounds.intersects(bounds)) {
				linePoint.x = viewBounds.x + ((viewBounds.width - bounds.width)/2);
				bounds.x = linePoint.x;
			}
		}
		hLine.setBounds(bounds);

		imageViewer.addMovableLine(hLine);
		setButton.setEnabled(widthEntryField.getText().length() > 0);
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
			((LocaleAwareJLabel)instruction).setText(new ResourceBundleString[] 
				{new KeyString(InsightResourceBundle.ENTER_WIDTH_CLICK)});
			((LocaleAwareJLabel)instruction).setFont(InsightResourceBundle.TEXT_FONT);
		}
		else
			instruction.setText("Enter the new width. Then click the 'set' button.");

		widthEntryField.setEnabled(true);
		widthEntryField.selectAll();
		widthEntryField.requestFocus();
	}//adjustWidth

	/**
	 * Removes the status-bar panel if minimized, clears everything this tool put on the viewer,
	 * and detaches from it before closing. Any exception from closing is only logged.
	 */
	public void closeWindow() {
		if(isMinimized)
			imageWorkspace.getStatusBar().removeControlPanel(minimizedWindow);
		wipeImageViewer();
		imageViewer.setActiveMSTool(null);
		try { super.setClosed(true); }
		catch(Exception c){ debugOut("Exception while closing measurement and scaling tool: " + c); }
	}

	/**
	 * Converts the stored result from the dimension's current metric to the new one and shows it.
	 * Area uses the area conversion, and distance the linear one. Nothing changes if no result is
	 * pending.
	 */
	protected void convertDistArea(int metric) {
		if (areaLastComputed) {
			computedArea = ObjectDimension.convertMetricArea(computedArea, 
				ivObjectDimension.metric, metric);
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel)distanceAreaResultLabel).setText(
					new ValueString(new StringBuffer().append("").append(computedArea).toString()));
			}
			else
				distanceAreaResultLabel.setText(((new StringBuffer().append(computedArea)).append("")).toString());
		}
		else if (distanceLastComputed) {
			computedDistance = ObjectDimension.convertMetric(computedDistance, ivObjectDimension.metric,
				metric);
			if (InsightConstants.USE_RESOURCE_BUNDLE) {
				((LocaleAwareJLabel)distanceAreaResultLabel).setText(
					new ValueString(new StringBuffer().append("").append(computedDistance).toString()));
			}
			else
				distanceAreaResultLabel.setText(
					((new StringBuffer().append(computedDistance))).append("").toString());
		}
	}

	/**
	 * The metric is saved with the values so setRecordedViewableScreenDimension can convert them
	 * into the tool's units when they are loaded.
	 */
	protected void recordViewableScreenDimension() {
		// store the current screen dimension in the settings
		InsightSettings settings = Insight.getInsightSettings();
		settings.setScreenDimension(
			absoluteScaleMetric,
			(new StringBuffer().append(InsightConstants.VIEWABLE_SCREEN_WIDTH)).append("").toString(), 
			new StringBuffer().append(InsightConstants.VIEWABLE_SCREEN_HEIGHT).append("").toString());
		Insight.saveInsightSettings(settings);
	}
}
