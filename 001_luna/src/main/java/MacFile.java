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
     * This returns the file type reported by the Mac file system, not the creator code.
     */
    public MRJOSType getFileType() throws IOException {
      return MRJFileUtils.getFileType(theFile);
    }

    public File getFile() {
      return theFile;
    }
}
