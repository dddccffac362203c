/** The ProgressManager interface is used to report the progress of a load. */

interface ProgressManager {
    public void setLoadMessage (String message);
    /**
     * Completion and failure are reported by separate calls that take no argument.
     */
    public void loadComplete();
    public void loadFailed();
    public void restartProgress();
}
