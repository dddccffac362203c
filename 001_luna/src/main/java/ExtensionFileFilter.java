/*
 * Filters files by extension, for Swing file choosers and for java.io directory listings.
 * Extensions are kept lower-cased as hashtable keys, so matching ignores case. The display text is
 * built lazily in getDescription and cached in fullDescription. Every mutator clears that cache so
 * the next call rebuilds it.
 */
import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter implements FilenameFilter {
  private static String TYPE_UNKNOWN = "Type Unknown";
  private static String HIDDEN_FILE = "Hidden File";

  private Hashtable filters = null;
  private String description = null;
  private String fullDescription = null;
  private boolean useExtensionsInDescription = true;

  public void addExtension(String extension) {
    if(filters == null) {
      filters = new Hashtable(5);
    }
    // Only the key is used for lookups; the stored value just has to be non-null. Lower-casing
    // here matches getExtension, so "JPG" and "jpg" count as one extension.
    filters.put(extension.toLowerCase(), this);
    fullDescription = null;
  }

  public String getDescription() {
    if(fullDescription == null) {
      // With one extension "jpg" and description "Images", this branch yields "Images (.jpg)".
      if(description == null || isExtensionListInDescription()) {
        fullDescription = description==null ? " (" : description + " (";
        // build the description from the extension list
        Enumeration extensions = filters.keys();
        if(extensions != null) {
          fullDescription += "." + (String) extensions.nextElement();
          while (extensions.hasMoreElements()) {
            fullDescription += ", " + (String) extensions.nextElement();
          }
        }
        fullDescription += ")";
      } else {
        // When the extension list is turned off, the plain description is used as it stands.
        fullDescription = description;
      }
    }
    return fullDescription;
  }

  public void setDescription(String description) {
    this.description = description;
    this.fullDescription = null;
  }

  public boolean isExtensionListInDescription() {
    return useExtensionsInDescription;
  }

  public ExtensionFileFilter() {
    this((String) null, (String) null);
  }

  public ExtensionFileFilter(String extension) {
    this(extension, null);
  }

  public ExtensionFileFilter(String extension, String description) {
    this(new String[] { extension }, description);
  }

  public ExtensionFileFilter(String[] filters) {
    this(filters, null);
  }

  public ExtensionFileFilter(String[] filters, String description) {
    // This replaces any table set earlier, so only the given extensions apply; null entries are
    // skipped below.
    this.filters = new Hashtable(filters.length);
    for (int i = 0; i < filters.length; i++) {
      // add filters one by one, skipping null entries
      if (filters[i] != null) {
        addExtension(filters[i]);
      }
    }
    setDescription(description);
  }

  public boolean accept(File dir, String name) {
    if (name != null) {
      String extension = getExtension(name);
      if (extension != null && (filters.get(extension) != null)) {
        return true;
      }
    }
    return false;
  }

  public boolean accept(File file) {
    if (file != null) {
      // Directories always pass, so the chooser can still navigate into them.
      if (file.isDirectory()) {
        return true;
      }
      String extension = getExtension(file);
      if (extension != null && (filters.get(extension) != null)) {
        return true;
      }
    }
    return false;
  }

  public String getExtension(File file) {
    if (file != null) {
      return getExtension(file.getName());
    }
    return null;
  }

  public String getExtension(String filename) {
    if (filename != null) {
      int i = filename.lastIndexOf('.');
      // Requiring i>0 rejects names that start with a dot, such as ".profile". Requiring
      // i<length-1 rejects a trailing dot, such as "a.". For "Photo.JPG", i is 5 and the result is
      // "jpg".
      if (i>0 && i<filename.length()-1) {
        return filename.substring(i+1).toLowerCase();
      }
    }
    return null;
  }


  public void setExtensionListInDescription(boolean b) {
    useExtensionsInDescription = b;
    fullDescription = null;
  }

}
