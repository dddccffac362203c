/*
 * Stand-in for QuickTime for Java (Apple): quicktime.QTSession.
 * Written from how QuickTimeMediaPlayer calls it. Each player opens and closes its own session,
 * so the stand-in counts them: QuickTime stays initialized while any session is open.
 */
package quicktime;

/**
 * The QuickTime session: open before any movie is made, closed when done.
 */
public class QTSession
{
   protected static int openSessions = 0;
   protected static boolean vrInitialized = false;

public static synchronized void open()
{
   openSessions++;
}
public static synchronized void close()
{
   if(openSessions > 0)
      openSessions--;
}
public static synchronized boolean isInitialized()
{
   return openSessions > 0;
}
public static synchronized void initializeVR()
{
   vrInitialized = true;
}
/**
 * Always true here, whatever the machine; QuickTime for Java reports whether QTVR is installed.
 */
public static boolean isQTVRAvailable()
{
   return true;
}
public static synchronized boolean isVRInitialized()
{
   return vrInitialized;
}
}
