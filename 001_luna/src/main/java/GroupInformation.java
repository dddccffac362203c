/*
 * Holds a group's name, numeric ID and flags for which media kinds it contains. The class is
 * Serializable, but only the name, ID and the flags go into the serialized form.
 */
import java.io.Serializable;

class GroupInformation implements Serializable {

    /**
     * The fixed serialVersionUID keeps previously serialized instances readable after compatible
     * class changes.
     */
    static final long serialVersionUID = 1706155059280254075L;
    public String groupName = "";
    public int groupID = 0;
    /**
     * Transient, so info and thumbnailDistribution are null after deserialization and must be set
     * again before use.
     */
    transient public TrinityCollectionInfo info = null;
    transient public ThumbnailDistribution thumbnailDistribution = null;
    
    /**
     * These flags are serialized with the group. They start false and change only through their
     * setters.
     */
    private boolean containsAudio = false;
    private boolean containsVideo = false;
    private boolean containsQtvr = false;
    private boolean containsMultiviews = false;
    private boolean containsMultipages = false;
    
    public boolean containsAudio() {
        return containsAudio;
    }
    public void setContainsAudio(boolean containsAudio) {
        this.containsAudio = containsAudio;
    }
    public String toString() {
        return "GroupInformation [" + groupName + "; " + groupID + "; ";
    }
    public boolean containsMultiviews() {
        return containsMultiviews;
    }
    public void setContainsMultiviews(boolean containsMultiviews) {
        this.containsMultiviews = containsMultiviews;
    }
    public boolean containsVideo() {
        return containsVideo;
    }
    public void setContainsVideo(boolean containsVideo) {
        this.containsVideo = containsVideo;
    }
    public boolean containsQtvr() {
        return containsQtvr;
    }
    public void setContainsQtvr(boolean containsQtvr) {
        this.containsQtvr = containsQtvr;
    }
    public boolean containsMultipages() {
        return containsMultipages;
    }
    public void setContainsMultipages(boolean containsMultipages) {
        this.containsMultipages = containsMultipages;
    }
}
