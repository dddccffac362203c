import java.util.Vector;

class GroupSessionUnavailableException extends Exception {
    /**
     * The Vector as given by setFailedSessions, stored without copying; it stays null until that
     * method is called.
     */
    protected Vector failedSessions;
    
    public GroupSessionUnavailableException() { super(); }
    public GroupSessionUnavailableException(String db) { super(db); }
    
    public void setFailedSessions(final Vector sessions) {
        failedSessions = sessions;
    }
    public Vector getFailedSessions() {
        return failedSessions;
    }
}
