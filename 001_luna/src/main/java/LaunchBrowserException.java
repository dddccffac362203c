/**
 * Checked exception LaunchBrowser throws when a file or URL cannot open.
 */
class LaunchBrowserException extends Exception {

    public LaunchBrowserException() {
        super();
    }

    public LaunchBrowserException(String s) {
        super(s);
    }
}
