/*
 * Stand-in for BugTool, the bug-report tool the program calls (Insight, ControlPanel,
 * ImageWorkspace, GroupWorkspace). It sends nothing anywhere: reportBug() prints one line with
 * the user, section and screen that the program set, and keeps it for getLastReport().
 */

/**
 * Reports a bug for the current user and the part of the program in use.
 */
public class BugTool
{
   protected static String username = null;
   protected static String section = null;
   protected static String screen = null;
   protected static String lastReport = null;

public static void setUsername(String name)
{
   username = name;
}
/**
 * The part of the program in use, e.g. "Image Workspace".
 */
public static void setSectionAndScreen(String theSection, String theScreen)
{
   section = theSection;
   screen = theScreen;
}
public static void reportBug()
{
   lastReport = "BugTool: bug report from user: " + username + ", section: " + section + ", screen: " + screen;
   System.out.println(lastReport);
}
/**
 * The line of the last reportBug(), null if none yet.
 */
public static String getLastReport()
{
   return lastReport;
}
}
