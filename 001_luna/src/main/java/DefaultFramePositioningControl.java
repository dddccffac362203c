import java.awt.Component;

import javax.media.Clock;
import javax.media.Controller;
import javax.media.Duration;
import javax.media.Player;
import javax.media.Time;
import javax.media.control.FramePositioningControl;
import javax.swing.JSlider;

/**
 * Default FramePositioningControl for players that do not supply one.
 * FramePositioningControl allows seeking and stepping through video by frame,
 * here estimated from a fixed frame rate.
 */
class DefaultFramePositioningControl implements FramePositioningControl
{
  //-----------------------------//
  // Protected Instance Variable //
  //-----------------------------//

  /** Reference to the player whose frame positioning we provide */
  protected Player player = null;

  /** Slider; not used by this class */
  protected JSlider slider = null;

  /** Guess the framerate is 1 */
  protected double frameRate = 1;

  /** Guess the duration is 0 */
  protected long nsDuration = 0;

  /** Guess total number of frames is 0 */
  protected long totalFrames = 0;

  /** Guess 24 frames per second */
  protected static int framesPerSecond = 24;

  /** nanoseconds in a second / frames per second = nanoseconds per frame */
  protected static long nsPerFrame = ((1000000000) / framesPerSecond);

  //------------------//
  // Instance Methods //
  //------------------//

  /* (non-Javadoc)
   * @see javax.media.control.FramePositioningControl#seekPercent(int)
   */
  public void seekPercent(int p)
  {
    try
    {
      if (player != null)
      {
        long duration = ((Duration)player).getDuration().getNanoseconds();
        // p is a percentage, and values outside 0..100 are not clamped. For example, p = 50 on an
        // 8,000,000,000 ns clip seeks to 4,000,000,000 ns.
        long time = new Double((p/100.0) * duration).longValue();

        // Do we need to start again?
        boolean needToStart = (((Controller)player).getState() == 
																																						Controller.Started);
        ((Clock)player).stop();
        ((Clock)player).setMediaTime(new Time(time));
        if (needToStart)
          player.start();
      }
    }
    catch (Exception e) { }
  }

  /**
   * Constructs a new <code>DefaultFramePositioningControl</code> providing frame
   * positioning control for the specfied player. Sets the global instance var
   * <code>player</code> to the supplied player.
   *
   * @param player the <code>Player</code> for which we will provide
   * frame positioning control.
   */
  public DefaultFramePositioningControl(Player player)
  {
    this.player = player;
    nsDuration = ((Duration)player).getDuration().getNanoseconds();
    double d = nsPerFrame/frameRate;
    long jsPerFrame = new Double(d).longValue();
    // With nsPerFrame = 1e9/24 = 41666666 (integer division) and frameRate 1, a 10 s clip of
    // 10,000,000,000 ns gives 240 frames. A clip shorter than one frame gives 0.
    totalFrames = nsDuration/jsPerFrame;
  }

  /* (non-Javadoc)
   * @see javax.media.control.FramePositioningControl#seek(int)
   */
  public int seek(int frameNumber)
  {
    try
    {
      ((Clock)player).setMediaTime(new Time(frameNumber*nsPerFrame));
    }
    catch (Exception e)
    {
      // Any failure reports frame 0 instead of the requested frame.
      frameNumber = 0;
    }
    return frameNumber;
  }

  /* (non-Javadoc)
   * @see javax.media.control.FramePositioningControl#mapFrameToTime(int)
   */
  public Time mapFrameToTime(int frameNumber)
  {
    return new Time(frameNumber*nsPerFrame);
  }

  /* (non-Javadoc)
   * @see javax.media.control.FramePositioningControl#mapTimeToFrame(javax.media.Time)
   */
  public int mapTimeToFrame(Time time)
  {
    int frameNumber = 0;

    try
    {
      long t = time.getNanoseconds();
      // Truncates toward zero, so 1,000,000,000 ns / 41666666 gives frame 24.
      frameNumber = (int)(t/nsPerFrame);
    }
    catch (Exception e)
    {
      frameNumber = 0;
    }

    return frameNumber;
  }

  /* (non-Javadoc)
   * @see javax.media.control.FramePositioningControl#skip(int)
   */
  public int skip(int framesToSkip)
  {
    try
    {
      Time mediaTime = ((Clock)player).getMediaTime();
      long etMediaTime = mediaTime.getNanoseconds();
      // A negative count moves backward. Only the end of the media is clamped below, not time
      // zero.
      etMediaTime += (framesToSkip * nsPerFrame);
      Time newTime = new Time(etMediaTime);

      Time duration = ((Duration)player).getDuration();
      double dur = duration.getSeconds();
      // Clamps the new time to the media duration.
      if (newTime.getSeconds() > 
																												((Duration)player).getDuration().getSeconds())
        newTime = new Time(dur);
      ((Clock)player).setMediaTime(newTime);
    }
    catch(Exception e)
    {
      // On failure 0 is reported. Otherwise the requested count is returned even when the time was
      // clamped.
      framesToSkip = 0;
    }
    return framesToSkip;
  }

  /**
   * Implementation of FramePositioningControl allows us to return null for
   * the control component.
   *
   * @return null
   */
  public Component getControlComponent()
  {
    return null;
  }

}
