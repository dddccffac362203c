import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.IOException;

class MacFile {
  public String name;
  public File theFile;

  public MacFile(String name) {
    theFile = new File(name);
    this.name = name;
  }

  public boolean doesExist() {
    return theFile.exists();
  }

  /**
   * Tags the file with the application's creator code so the system associates the file with that
   * application.
   */
  public void setCreator(MacApplication application) throws IOException {
              MRJFileUtils.setFileCreator(theFile, application.creatorCode);
    }

    /**
     * This returns the creator code reported by the Mac file system, to check which application
     * the file is associated with.
     */
    public MRJOSType checkCreator() throws IOException {
      return MRJFileUtils.getFileCreator(theFile);
    }

    public File getFile() {
      return theFile;
    }
}
