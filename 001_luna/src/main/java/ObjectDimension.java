/*
 * Holds a physical width and height in a chosen unit, parsed from strings and flagged valid only
 * when positive, plus one vertical and one horizontal measurement line placed over a displayed
 * image. Line positions and lengths are stored in a virtual space of 0 to VIRTUAL_MAXIMUM on each
 * axis. setVtLine and setHzLine scale display pixels into that space, and the getters scale them
 * back for whatever display size they are given. Unit changes rescale the stored width and height
 * through centimeter factors indexed by the metric constants.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 * This class represents an object dimension and any metric information regarding the
 * dimension and the lines and points associated with its display.
 */

class ObjectDimension implements Serializable {
  /**
   * The maximum virtual dimension size.
   */
  public static final int
      VIRTUAL_MAXIMUM = 10000;
  public int
      objectID;
  public long
      imageID;
  /**
   * Stays -1 until a string is parsed; a width or height counts only while its matching valid flag
   * is set.
   */
  public float
      width = -1.0F,
      height = -1.0F;
  /**
   * Unless told otherwise, values are taken to be in inches.
   */
  public int metric = INCHES;
  public static final int
      NO_METRIC = 0,
      FEET = 1,
      INCHES = 2,
      METERS = 3,
      CENTIMETERS = 4;
  /**
   * Centimeters per unit, indexed by the metric constants above; the NO_METRIC slot of 1.0 is also
   * what getConversionFactor returns for an unknown ID.
   */
  public static final float[]
      CONVERSION_FACTORS = {
          1.0F,
          30.48F,
          2.54F,
          100.0F,
          1.0F};
  protected boolean
      widthValid = false,
      heightValid = false;
  protected Point
      // Virtual locations of the vertical line's upper point.
      vPoint = null,
      // Virtual locations of the horizontal line's left point.
      hPoint = null;
  /**
   * Lengths are in virtual units; a negative value leaves the matching line flag false.
   */
  protected int
      vLineLength = 0,
      hLineLength = 0;
  protected boolean
      vLineDef = false,
      hLineDef = false;

  public Point getHzLinePoint(Dimension displayDimension) {
    // Without a defined horizontal line the origin is returned rather than a scaled point.
    if (hLineDef)
      return new Point(translateToActual(hPoint.x, displayDimension.width),
          translateToActual(hPoint.y, displayDimension.height));
    else
      return new Point(0, 0);
  }

  public boolean isValid() {
    return widthValid && heightValid;
  }

  public boolean isVtLineDefined() {
    return vLineDef;
  }

  public static int translateToActual(int value, int dimension) {
    // Example: virtual 2500 on a 400-pixel axis gives round(2500 * 400 / 10000) = 100 pixels.
    return Math.round(((float)value * (float)dimension) / (float)VIRTUAL_MAXIMUM);
  }

  public int getVtLineLength(Dimension displayDimension) {
    // An undefined vertical line is treated as spanning the full display height.
    if (vLineDef)
      return translateToActual(vLineLength, displayDimension.height);
    else
      return displayDimension.height;
  }

  public ObjectDimension() {
    // Empty
  }

  public ObjectDimension(long imageID) {
    this.imageID = imageID;
  }

  public ObjectDimension(int objectID, long imageID,
                         String widthStr, String heightStr, int metric) {
    this.objectID = objectID;
    this.imageID = imageID;
    this.metric = metric;
    // Parses both strings in the given unit; unparsable or non-positive text leaves the
    // corresponding valid flag false.
    convertDimension(widthStr, heightStr);
  }

  public ObjectDimension(ObjectDimension objectDimension) {
    objectID = objectDimension.objectID;
    imageID = objectDimension.imageID;
    widthValid = objectDimension.widthValid;
    heightValid = objectDimension.heightValid;
    width = objectDimension.width;
    height = objectDimension.height;
    metric = objectDimension.metric;
    // Points are copied rather than shared, so moving a line on the copy leaves the source
    // unchanged.
    vPoint = objectDimension.vPoint == null ? null : new Point(objectDimension.vPoint);
    hPoint = objectDimension.hPoint == null ? null : new Point(objectDimension.hPoint);
    vLineLength = objectDimension.vLineLength;
    hLineLength = objectDimension.hLineLength;
    vLineDef = objectDimension.vLineDef;
    hLineDef = objectDimension.hLineDef;
  }

  public boolean isHzLineDefined() {
    return hLineDef;
  }

  public void setVtLine(int length, Point top, Dimension displayDimension) {
    // The vertical length is scaled against the display height, while the top point's x is scaled
    // against the width.
    vLineLength = translateToVirtual(length, displayDimension.height);
    vPoint = new Point(translateToVirtual(top.x, displayDimension.width),
        translateToVirtual(top.y, displayDimension.height));
    // With a positive display size, a negative pixel length gives a negative virtual length and
    // marks the line undefined, though vPoint is still replaced.
    vLineDef = vLineLength >= 0;
  }

  public String toString() {
    if (isValid())
      return "ObjectDimension [objectID=" + objectID +
          "; imageID=" + imageID +
          "; w=" + width + "; h=" + height + "; metric=" + metric + "]";
    else
      return "ObjectDimension [INVALID objectID=" + objectID +
          "; imageID=" + imageID +
          "; w=" + width + "; h=" + height + "; metric=" + metric + "]";
  }

  public static float parseFloat(String number) throws NumberFormatException {
    // A null string becomes empty, which Float.parseFloat rejects with NumberFormatException, so
    // null fails the same way as any unparsable text.
    if (number == null)
      number = "";
    return Float.parseFloat(number);
  }

  public void convertDimension(String width, String height) {
    // Check the width parameters.
    convertWidth(width);
    // Check the height parameters.
    convertHeight(height);
  }

  public void convertMetric(int newMetric) {
    // Nothing happens when the unit is unchanged or the target is NO_METRIC.
    if (metric != newMetric && newMetric != NO_METRIC) {
      // Only bother converting if we already had a metric
      if (metric != NO_METRIC) {
        // Invalid values are left unscaled.
        if (isWidthValid()) {
          width = convertMetric(width, metric, newMetric);
        }
        if (isHeightValid()) {
          height = convertMetric(height, metric, newMetric);
        }
      }
      metric = newMetric;
    }
  }

  /**
   * Converts a value from one metric to another. A value with an unknown metric, or one
   * converted to an unknown metric, is left unchanged.
   */
  public static float convertMetric(float width, int oldMetric, int newMetric) {
    float
        w = width;
    if (oldMetric != NO_METRIC && newMetric != NO_METRIC) {
      // Example: 12 inches to feet is 12 * 2.54 / 30.48 = 1.0.
      w = w * CONVERSION_FACTORS[oldMetric] / CONVERSION_FACTORS[newMetric];
    }
    return w;
  }

  public void setHzLine(int length, Point left, Dimension displayDimension) {
    // The horizontal length is scaled against the display width.
    hLineLength = translateToVirtual(length, displayDimension.width);
    hPoint = new Point(translateToVirtual(left.x, displayDimension.width),
        translateToVirtual(left.y, displayDimension.height));
    hLineDef = hLineLength >= 0;
  }

  public boolean isHeightValid() {
    return heightValid;
  }

  public static void debugOut(String msg) {
    // Messages sent without a level go out at level 3.
    debugOut(msg, 3);
  }

  public int getHzLineLength(Dimension displayDimension) {
    // An undefined horizontal line is treated as spanning the full display width.
    if (hLineDef)
      return translateToActual(hLineLength, displayDimension.width);
    else
      return displayDimension.width;
  }

  public static void debugOut(String msg, int debugLevel) {
    Debug.debugOut("ObjectDimension: " + msg, debugLevel);
  }

  public void convertWidth(String widthStr) {
    // Cleared first so a parse failure leaves it false; on failure width keeps its previous value,
    // while a parsed zero or negative is stored but stays invalid.
    widthValid = false;
    try {
      width = parseFloat(widthStr);
      widthValid = width > 0.0F;
    } catch (Exception e) {
    }
  }

  public void convertHeight(String heightStr) {
    // Same rule as the width: cleared first, and only a parsed positive height becomes valid.
    heightValid = false;
    try {
      height = parseFloat(heightStr);
      heightValid = height > 0.0F;
    } catch (Exception e) {
    }
  }

  public static float convertMetricArea(float area, int oldMetric, int newMetric) {
    float
        a = area;
    if (oldMetric != NO_METRIC && newMetric != NO_METRIC) {
      // Factors are squared for area; one square meter to centimeters gives 1 * 100^2 / 1^2 =
      // 10000.
      a = (float)((float)(a * Math.pow(CONVERSION_FACTORS[oldMetric], 2))
          / Math.pow(CONVERSION_FACTORS[newMetric], 2));
    }
    return a;
  }

  public Point getVtLinePoint(Dimension displayDimension) {
    if (vLineDef)
      return new Point(translateToActual(vPoint.x, displayDimension.width),
          translateToActual(vPoint.y, displayDimension.height));
    else
      return new Point(0, 0);
  }

  public boolean isWidthValid() {
    return widthValid;
  }

  public static int translateToVirtual(int value, int dimension) {
    // Example: 200 pixels on an 800-pixel axis gives round(200 * 10000 / 800) = 2500.
    return Math.round(((float)value * (float)VIRTUAL_MAXIMUM) / (float)dimension);
  }

  /**
   * Gets the factor needed to convert to centimeters for the specified metric ID.
   * @param metricID int metric ID for desired metric
   * @return float conversion factor for the metricID
   */
  public static float getConversionFactor(int metricID) {
    // Out-of-range IDs, negative ones included, fall back to the 1.0 factor.
    if (metricID >= 0 && metricID < CONVERSION_FACTORS.length)
      return CONVERSION_FACTORS[metricID];
    else
      return CONVERSION_FACTORS[NO_METRIC];
  }

}
