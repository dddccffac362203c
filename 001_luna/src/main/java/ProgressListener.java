/**
 * Receives a progress value, its end value and whether the progress display is shown.
 */
interface ProgressListener {
    public void setProgress (int amount);
    public void setProgressEnd (int amount);
    public void setProgressVisible (boolean value);
}
