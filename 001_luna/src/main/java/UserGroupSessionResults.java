/*
 * Serializable holder for the outcome of starting a user group session.
 */
import java.io.Serializable;

class UserGroupSessionResults implements Serializable
{
	public boolean sessionStarted = false;
	public int timeoutMinutes = 0;
	public String sessionGroupName;
	public String sessionCodeKey;
	public int profileID;
}
