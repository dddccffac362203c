/**
 * Plain data holder for the outcome of a version check.
 */
public class VersionResult
{
	public boolean isZipUpdate;
	public String suitableUpdateURL;
	public String message;
	public TrinityCollectionInfo tci;
}
