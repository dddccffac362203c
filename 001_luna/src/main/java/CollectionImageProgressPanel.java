/*
 * Draws a load message label and a thin highlight-coloured bar, in a transparent panel with no
 * layout manager. The bar width tracks progress as a fraction of progressEnd. Callers set
 * progressEnd first, then report progress; each progress or message change makes the parent
 * container, when set, validate and either repaint later or paint at once. Messages are a prefix,
 * the load text and a suffix, either joined as plain strings or, with the resource-bundle flag on,
 * as localized string arrays joined around a bundle space character.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

/*************************************************
	Displays an Insight-centric progress indicator.
*************************************************/
public class CollectionImageProgressPanel extends JPanel 
   	implements  ProgressListener {
	/**
	 * Applied only through setProgressVisible; setProgress still resizes the bar while it is
	 * hidden.
	 */
	private boolean progressBarEnabled = true;	// start progress enabled
	private int progressStart = 0;
	/**
	 * Denominator in setProgress; stays 0 until setProgressEnd runs.
	 */
	private int progressEnd;
	private JLabel loadLabel;
	private String loadMessage = " ";
	private String messagePrefix = "";
	private String messageSuffix = "";

	/**
	 * Used only in resource-bundle mode; the plain prefix and suffix strings above serve
	 * otherwise.
	 */
	private ResourceBundleString[] rBSMessagePrefix;
	private ResourceBundleString[] rBSMessageSuffix;

	private Container parentContainer;

	/**
	 * Chooses in redrawProgress between a queued repaint and an immediate paint.
	 */
	private boolean useRepaint = false;

	// The progress bar; starts with zero size.
	protected JPanel progressBar = new JPanel();

	// Bar geometry in pixels.
	protected int BAR_X = 0;
	/**
	 * The 2-pixel bar sits at y 14, inside the 17-pixel label band that starts at y 0.
	 */
	protected int BAR_Y = 14;
	/**
	 * Width of the full bar in pixels when progress equals progressEnd; set by the constructor.
	 */
	protected int BAR_WIDTH = 0;
	protected int BAR_HEIGHT = 2;

	// Load message label geometry.
	protected int LABEL_X = 0;
	protected int LABEL_Y = 0;
	protected int LABEL_HEIGHT = 17;

	/**
	 * Prefix and suffix changed later appear only from the next call, since the text is built
	 * here.
	 */
	public void setLoadMessage(String loadMessage) {
		this.loadMessage = loadMessage;
		if (InsightConstants.USE_RESOURCE_BUNDLE) {
		    ResourceBundleString[] first = new ResourceBundleString[1];
		    first[0] = new KeyString(InsightResourceBundle.SPACE_CHAR);
		    ResourceBundleString[] second = new ResourceBundleString[1];
		    second[0] = new ValueString(loadMessage);
		    ResourceBundleString[] fullMsg = null;
		    try
		    {
			// Joins the parts in order: prefix, space, message, suffix.
			fullMsg = Insight.concatRBSArrays(new ResourceBundleString[][]{rBSMessagePrefix, first, second, rBSMessageSuffix});
		    }
		    catch(NullPointerException npe)
		    {
			System.out.println("Caught a null pointer exception in CollectionImageProgressPanel");
		    }
		    ((LocaleAwareJLabel) loadLabel).setText(fullMsg);
		    ((LocaleAwareJLabel) loadLabel).setFont(InsightResourceBundle.BUTTON_FONT);
		}
		else   {
		    loadLabel.setText(messagePrefix + loadMessage + messageSuffix);
		}
		redrawProgress();
	}

	public void setUseRepaint(boolean useRepaint) {
		this.useRepaint = useRepaint;
	}

	/**
		Creates the panel with a progress bar of the given full width.
		The parent container, if present, is redrawn on progress changes.
	*/
	public CollectionImageProgressPanel(
		Container parentContainer,
		int barWidth)
	{
		// Null layout: doLayout places the label by hand and setProgress places the bar.
		super(null);
		this.parentContainer = parentContainer;
		BAR_WIDTH = barWidth;
		setOpaque(false);
		if(InsightConstants.USE_RESOURCE_BUNDLE) {
		    loadLabel = new LocaleAwareJLabel();
		    ((LocaleAwareJLabel) loadLabel).setFont(InsightResourceBundle.TITLE_FONT);
		}
	        else {
		    loadLabel = new JLabel("  ");
		    loadLabel.setFont(CollectionConfiguration.TITLE_FONT);
		}
		loadLabel.setForeground(CollectionConfiguration.TEXT_COLOR);
		progressBar.setBackground(CollectionConfiguration.HIGHLIGHT_COLOR);
		progressBar.setOpaque(true);
		// Zero bounds keep the bar unseen until the first setProgress.
		progressBar.setBounds(0, 0, 0, 0);
		add(loadLabel);
		add(progressBar);
	}

	public void setMessageColor(Color messageColor) {
		loadLabel.setForeground(messageColor);
	}

	public void setParentContainer(Container parentContainer) {
		this.parentContainer = parentContainer;
	}

	public void setMessageFont(Font messageFont) {
		loadLabel.setFont(messageFont);
	}

	public void setMessageSuffix(String messageSuffix) {
		this.messageSuffix = messageSuffix;
	}

        public void setMessageSuffix(ResourceBundleString[] suffix) {
	    this.rBSMessageSuffix = suffix;
	}

	public void setProgress(int progress) {
		// Scales in float, then truncates: progressEnd 200, progress 50 and BAR_WIDTH 300 give
		// 0.25 * 300 = 75 pixels. With progressEnd 0 the division gives Infinity, or NaN for
		// progress 0, which the cast turns into Integer.MAX_VALUE or 0.
		int newBarWidth = (int) ( ((float) progress / (float) progressEnd)
									* (float) BAR_WIDTH);
		progressBar.setBounds(BAR_X, BAR_Y, newBarWidth, BAR_HEIGHT);
		redrawProgress();
	}

	public void restartProgress() {
		// Unlike hideProgress, this also validates and repaints the bar.
		progressBar.setBounds(0, 0, 0, 0);		// Hide and reset
		progressBar.validate();
		progressBar.repaint();
	}

	/**
	 * Left empty; the bar appears once setProgress gives it non-zero bounds.
	 */
	public void showProgress() {}
	public void setMessagePrefix(String msg) { this.messagePrefix = msg;  }
        public void setMessagePrefix(ResourceBundleString[] prefix) 
			         { this.rBSMessagePrefix = prefix; }

	/**
	 * paint with getGraphics draws at once on the calling thread, while repaint only schedules a
	 * later paint.
	 */
	protected void redrawProgress() {
		if ( parentContainer != null ) {
			parentContainer.invalidate();
			parentContainer.validate();
			if ( useRepaint )
				parentContainer.repaint();
			else
				parentContainer.paint(parentContainer.getGraphics());
		}
	}

	/**
	 * Stretches the label across the panel width from LABEL_X; the bar stays where setProgress put
	 * it.
	 */
	public void doLayout() {
		Rectangle r = getBounds();

		loadLabel.setBounds(LABEL_X, LABEL_Y, r.width - LABEL_X, LABEL_HEIGHT);
	}

	public void setProgressEnd(int newEnd) {
		progressEnd = newEnd;
	}

	/**
	 * Zero bounds hide the bar without changing its visible flag, so the next setProgress shows it
	 * again.
	 */
	public void hideProgress() {
		progressBar.setBounds(0, 0, 0, 0);
	}

	public void setProgressVisible(boolean visibility)
	{
		// Changes the visible flag, so the bar stays hidden through later setProgress calls until
		// this is called with true.
		progressBarEnabled = visibility;
		progressBar.setVisible(progressBarEnabled);
		invalidate();
		validate();
		repaint();
	}
}
