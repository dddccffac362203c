/*
 * Stand-in for QuickTime for Java (Apple): quicktime.io.QTFile.
 * Written from how QuickTimeMediaPlayer calls it: a plain java.io.File.
 */
package quicktime.io;

import java.io.File;

/**
 * A file QuickTime can read or write.
 */
public class QTFile extends File
{
public QTFile(File file)
{
   super(file.getPath());
}
}
