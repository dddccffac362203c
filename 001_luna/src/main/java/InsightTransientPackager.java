/*
 * Carries an object's transient field values through serialization by copying them into a
 * Hashtable held in a non-transient field, then writing them back afterwards. packageTransients
 * reads each field declared by the runtime class through reflection and stores non-null transient
 * values by field name. askMemberToPackage passes the same call on to members that are packagers,
 * or that sit inside Vectors or object arrays. One ignoreList is shared across this whole walk so
 * each object is handled once. unpackageTransients restores the stored values and then discards
 * the table, so it only has an effect after packageTransients.
 */
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

public abstract class InsightTransientPackager implements Serializable {


	/**
	 * Maps field name to saved value; it is null except between a package call and the matching
	 * unpackage call.
	 */
	private Hashtable				packagedValues = null;
	
	
	public static void debugOut(String message) {
		debugOut(message, 2);
	}


	public static void debugOut(String message, int debugLevel) {
		Debug.debugOut("InsightTransientPackager: "  + message, debugLevel);
	}
	

	public void packageTransients() {
		packageTransients(new Vector());
	}
	
	
	public void packageTransients(Vector ignoreList) {
		Field							fields[];
		Object							value;
		
		
		// The object is marked before recursing, so a member that refers back to it is skipped
		// instead of looping forever.
		ignoreList.addElement(this);
		try {
			packagedValues = new Hashtable();
			// Fields declared by superclasses are not visited; an exception on one field is logged
			// and the loop moves on.
			fields = getClass().getDeclaredFields();
			for (int count = 0, size = fields.length; count < size; count++) {
				try {
					value = fields[count].get(this);
					if (value != null) {
						if (Modifier.isTransient(fields[count].getModifiers())) {
							packagedValues.put(fields[count].getName(), value);
						}
						// Every non-null field is walked, transient or not, because a
						// non-transient member may hold transient data of its own.
						askMemberToPackage(value, ignoreList, true);
					}
				} catch (Exception e) {
					debugOut("Exception while handling field " + fields[count].getName() + " of class " + getClass().getName() + ": " + e);
				}
			}
		} catch (Exception e) {
			debugOut("Exception in packageTransients() for class " + getClass().getName() + ": " + e);
			e.printStackTrace();
		}
	}


	public void unpackageTransients() {
		unpackageTransients(new Vector());
	}


	public void unpackageTransients(Vector ignoreList) {
		Field							fields[];
		Object							current;
		
		
		ignoreList.addElement(this);
		if (packagedValues != null) {
			try {
				fields = getClass().getDeclaredFields();
				for (int count = 0, size = fields.length; count < size; count++) {
					try {
						current = packagedValues.get(fields[count].getName());
						if (current != null) {
							fields[count].set(this, current);
						}
						// The field is read again after the restore, so the restored value is the
						// one that gets recursed into.
						askMemberToPackage(fields[count].get(this), ignoreList, false);					
					} catch (Exception e) {
						debugOut("Exception while reading field " + fields[count].getName() + " of class " + getClass().getName() + ": " + e);
					}
				}
			} catch (Exception e) {
				debugOut("Exception in unpackageTransients() for class " + getClass().getName() + ": " + e);
				e.printStackTrace();
			}
		}
		// A second unpackage call without a new package call finds no table and restores nothing.
		packagedValues = null;
	}

	
	public void askMemberToPackage(Object memberObject, Vector ignoreList, boolean packaging) {
		if (memberObject != null) {
			if (memberObject instanceof InsightTransientPackager) {
				if (! ignoreList.contains(memberObject)) {
					if (packaging) {
						((InsightTransientPackager)memberObject).packageTransients(ignoreList);
					} else {
						((InsightTransientPackager)memberObject).unpackageTransients(ignoreList);
					}
				}
			} else if (memberObject instanceof Vector) {
				Vector		vector = (Vector)memberObject;
				
				for (int listCount = 0; vector != null && listCount < vector.size(); listCount++) {
					askMemberToPackage(vector.elementAt(listCount), ignoreList, packaging);
				}
			} else if (memberObject.getClass().isArray()) {
				try {
					// A primitive array such as int[] fails this cast and is skipped.
					Object[]		memberObjectArray = (Object[])memberObject;
					
					for (int index = 0; memberObjectArray != null && index < memberObjectArray.length; index++) {
						askMemberToPackage(memberObjectArray[index], ignoreList, packaging);
					}
				} catch (ClassCastException e) {
					// not an array of objects
				}
			}
		}
	}
	

}
