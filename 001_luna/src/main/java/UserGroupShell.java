/*
 * Serializable, cloneable record of a user group's id, name, code key and save and delete
 * privileges.
 */
import java.io.Serializable;

public class UserGroupShell implements Serializable, Cloneable
{
	public int groupID;
	public String name;
	public String codeKey;
	public boolean savePriv = false;
	public boolean deletePriv = false;

	public UserGroupShell(int i_groupID, String i_name, String i_codeKey, boolean i_savePriv, boolean i_deletePriv)
	{
		groupID = i_groupID;
		name = i_name;
		codeKey = i_codeKey;
		savePriv = i_savePriv;
		deletePriv = i_deletePriv;
	}

	/**
	 * Equal only when both shells have non-null names and code keys that match; groupID and
	 * privileges are ignored, and a shell with a null name equals nothing, not even itself.
	 */
	public boolean equals(Object obj)
	{
		if (obj instanceof UserGroupShell)
		{
			UserGroupShell tgs = (UserGroupShell) obj;
			return (((this.name != null) && (this.codeKey != null) && (tgs.name != null) && (tgs.codeKey != null) && (this.name.equals(tgs.name)) && (this.codeKey.equals(tgs.codeKey))));
		}
		else
			return super.equals(obj);
	}

	public Object clone()
	{
		return new UserGroupShell(groupID, name, codeKey, savePriv, deletePriv);
	}
}
