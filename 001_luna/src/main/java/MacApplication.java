/*
 * Finds an installed Mac application by its creator code through MRJFileUtils, once in the
 * constructor, whose FileNotFoundException comes from that lookup. Each launch then runs the
 * application with a file path as its only argument through Runtime.exec.
 */
import com.apple.mrj.MRJFileUtils;
import com.apple.mrj.MRJOSType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

class MacApplication {
  public String name;
  public MRJOSType creatorCode;
  public File theApplication;

  public MacApplication(String name, String creatorCode)
      throws FileNotFoundException {
    this.name = name;
    this.creatorCode = new MRJOSType(creatorCode);

    theApplication = MRJFileUtils.findApplication(this.creatorCode);
  }

  public void launch(MacFile file) throws IOException {
    String[] cmdArray = {theApplication.toString(), file.getFile().toString()};
    Runtime.getRuntime().exec(cmdArray);
  }

  public void launch(String file) throws IOException {
    String[] cmdArray = {theApplication.toString(), file};
    Runtime.getRuntime().exec(cmdArray);
  }
}
