import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens a file or URL by starting a browser found by its creator code, trying "MOSS" first and
 * "MSIE" next.
 */
class LaunchBrowser {

    public LaunchBrowser() {
    }

    /**
     * this method launches a browser, treating the string as a URL when it
     * starts with "http://" and as a file otherwise
     */
    public static void launch(String what) throws LaunchBrowserException {
        if (what.startsWith("http://")) {
            launch(what, true);
        } else {
            launch(what, false);
        }
    }

    /**
     * this method launches a browser.
     * @param what is what will be opened
     * @param isURL is whether or not what is a file or a URL
     */
    public static void launch(String what, boolean isURL) throws LaunchBrowserException {

        if (!isURL) {
            MacFile file = new MacFile(what);

            // Check for the file before trying any browser, so a missing file gives a clearer
            // error than a failed launch.
            if (!file.doesExist()) {
                throw new LaunchBrowserException("The file " + file.name + " does not exist in this directory");
            }

            try {
                MacApplication browser = new MacApplication("Netscape", "MOSS");

                try {
                    browser.launch(file);
                } catch (IOException e) {
                    throw new LaunchBrowserException("Could not launch " + file.name);
                }
            } catch (FileNotFoundException e) {
                try {
                    MacApplication browser = new MacApplication("Exploder", "MSIE");

                    browser.launch(file);
                } catch (IOException e2) {
                    // Both a missing second application and a failed launch by it end up here with
                    // the same message.
                    throw new LaunchBrowserException("This computer doesn't have Netscape or Internet Explorer");
                }
            }
        } else // isURL
        {
            try {
                MacApplication browser = new MacApplication("Netscape", "MOSS");

                try {
                    browser.launch(what);
                } catch (IOException e) {
                    throw new LaunchBrowserException("Could not launch " + what);
                }
            } catch (FileNotFoundException e) {
                try {
                    MacApplication browser = new MacApplication("Exploder", "MSIE");
                    
                    browser.launch(what);
                } catch (IOException e2) {
                    throw new LaunchBrowserException("This computer doesn't have Netscape or Internet Explorer");
                }
            }
        }
    }

    public static void main(String[] args) throws LaunchBrowserException {
        if (args.length > 0) {
            LaunchBrowser.launch(args[0]);
        }
    }
}
