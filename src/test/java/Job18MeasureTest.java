import static org.junit.Assert.*;

import java.awt.Dimension;

import javax.swing.AbstractButton;

import org.junit.Test;

/**
 * Job 18: the measurement and scaling tool on the Starry Night (73.7 x 92.1 cm, 384 x 308
 * pixels at resolution 2), with the Girl with a Pearl Earring (44.5 x 39 cm) open beside it:
 * the object's size comes from the server; a distance and an area; the height calibrated anew;
 * the other image scaled to the same real size; the image at its actual size on a screen of a
 * given size.
 */
public class Job18MeasureTest extends InsightTestSupport {

	/**
	 * A disabled button ignores doClick, so the enabled check makes a greyed-out control fail the
	 * test instead of silently doing nothing.
	 */
	static void push(final AbstractButton b) throws Exception {
		assertTrue(b.isEnabled());
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	static void type(final javax.swing.text.JTextComponent field, final String text) throws Exception {
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				field.setText(text);
			}
		});
	}

	/**
	 * Reads the tool's result label as a plain number. Any other text in the label throws
	 * NumberFormatException.
	 */
	static float result(MeasurementScalingTool tool) {
		return Float.parseFloat(tool.distanceAreaResultLabel.getText());
	}

	@Test
	public void measureCalibrateAndScale() throws Exception {
		startAndOpen("guest", "Paintings");
		ImageViewer girl = Job16OpenImageTest.open(1);
		Job16OpenImageTest.run(new Runnable() {
			public void run() {
				Job17ZoomPanTest.panel().controlReturn.doClick();
			}
		});
		ImageViewer starry = Job16OpenImageTest.open(2);
		// The width maps 384 pixels to 92.1 cm and the height maps 308 pixels to 73.7 cm. These
		// two ratios give the expected values below.
		assertEquals(new Dimension(384, 308), starry.getTotalImageSize());

		push(Job17ZoomPanTest.panel().controlMeasurementScale);
		MeasurementScalingTool tool = Job17ZoomPanTest.panel().msTool;
		assertTrue(tool.isShowing());
		// The tool measures the viewer opened last, the Starry Night, not the Girl.
		assertSame(starry, tool.getImageViewer());
		assertEquals("92.1", tool.widthEntryField.getText());
		assertEquals("73.7", tool.heightEntryField.getText());

		// a distance across half the picture: half its width
		push(tool.distanceButton);
		Job17ZoomPanTest.click(starry, 96, 150);
		// From 96 to 288 is 192 pixels, half of 384, so about 92.1 / 2 = 46.05 cm.
		Job17ZoomPanTest.click(starry, 288, 150);
		assertEquals(92.1f / 2, result(tool), 0.3f);

		// the area of a quarter of its width by half its height
		push(tool.areaButton);
		Job17ZoomPanTest.click(starry, 100, 50);
		// 96 pixels is a quarter of 384 and 154 pixels is half of 308, so about 23.0 x 36.9,
		// roughly 848 square cm.
		Job17ZoomPanTest.click(starry, 196, 204);
		assertEquals(92.1f / 4 * 73.7f / 2, result(tool), 15f);

		// its height calibrated to 80 cm: the area follows
		float area = result(tool);
		push(tool.adjustHeightButton);
		type(tool.heightEntryField, "80");
		push(tool.setButton);
		assertEquals(80f, starry.getObjectDimension().height, 0.001f);
		// Only the height changed, so the area grows by 80 / 73.7.
		assertEquals(area * 80 / 73.7f, result(tool), 1f);

		// relative size: the Girl, 44.5 cm high, to the Starry Night's 308 pixels for 80 cm
		push(tool.scaleButton);
		// 308 pixels for 80 cm gives 44.5 x 308 / 80 = 171 pixels high and 39 x 308 / 80 = 150
		// pixels wide.
		assertEquals(new Dimension(150, 171), girl.getTotalImageSize());
		assertTrue(girl.isBetweenResolutions());

		// actual size on a screen 16 inches wide (1280 pixels): 92.1 cm (36.26 in) are 2901 pixels
		assertEquals("inches", tool.screenWidthUnitsLabel.getText());
		type(tool.screenWidthEntryField, "16");
		type(tool.screenHeightEntryField, "12.8");
		push(tool.absoluteScaleButton);
		// 1280 / 16 = 80 pixels per inch, and 36.26 inches x 80 = 2901.
		assertEquals(new Dimension(2901, 2323), starry.getTotalImageSize());

		// area chosen, the width set to 100 cm before the two points: the area comes after them
		push(tool.areaButton);
		push(tool.adjustWidthButton);
		type(tool.widthEntryField, "100");
		push(tool.setButton);
		Job17ZoomPanTest.click(starry, 100, 50);
		Job17ZoomPanTest.click(starry, 148, 127);
		// The area mode survives the calibration. A box of 48 x 77 pixels gives about 1.65 cm x
		// 2.65 cm, about 4.4 square cm.
		assertEquals(100f * 48 / 2901 * 80 * 77 / 2323, result(tool), 0.2f);
	}
}
