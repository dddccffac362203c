import java.io.Serializable;

// ================================== CLASS ===================================
/**
 * The LinkAuthorship class is used to store information about a Link object
 * which can be used to create a Citation for the Link.
 * <p>
 * First, the creator of a Link can provide any, all or none of the fields
 * in this object. Then, the information can be used to create a Citation
 * for just the Link that is being created.
 * <p>
 * @see Citation, LinkData
 */
// ============================================================================
class LinkAuthorshipInfo implements Serializable {

	// Serialization ID for this version of this class.
	static final long serialVersionUID = 4451964235994218250L;

	// NOTE: All new fields and methods in this class should check
	// for null Strings and return blank Strings instead.

	/**
	 * The author of the image object.
	 */
	protected String author;

	/**
	 * The subject of the image object.
	 */
	protected String subject;

	/**
	 * A category for the image object.
	 */
	protected String category;

	/**
	 * The organization with which the link is associated.
	 */
	protected String org;

	/**
	 * An E-mail address associated with the object.
	 */
	protected String email;

	/**
	 * The username of the user.
	 */
	protected String username;

	/**
	 * Date that this Link information was last updated.
	 */
	protected long dateStamp;  // Date this Link information was last
							   // updated.  Values are positive
							   // numbers representing the number of
							   // milliseconds that have elapsed since
							   // January 1st, 1970.


	// ============================== FIELDS ===================================


	/**
	 * Sets the organization string for the link.
	 * @param o the new organization string.
	 */
	// =============================== METHOD ==================================
	public void setOrganization(String o) {
		// =========================== METHOD ===================================
		org = o;
	}


	/**
	 * Returns the subject of the link.
	 * <p>
	 * @return a <code>String</code> containing the current value for the subject.
	 * <p>
	 * @see setSubject
	 */
	// =============================== METHOD ==================================
	public String getSubject() {
		// =========================== METHOD ===================================
		if(subject == null) {
			// Replacing a null with "" and storing it back keeps the rule that the getters never
			// return null. Nulls can still arrive through setSubject(null), the full constructor,
			// or a serialized object holding a null field.
			subject = "";
		}
		// After the first call the field itself holds "", so later direct reads of the field see
		// "" too.
		return subject;
	}


	/**
	 * Returns the organization associated with the link.
	 * <p>
	 * @return a <code>String</code> giving the value of the organization
	 * associated with this link.
	 * <p>
	 * @see setOrganization
	 */
	// =============================== METHOD ==================================
    public String getOrganization() {
		// =========================== METHOD ===================================
		if(org == null) {
			// Same null-to-empty rule as getSubject. setOrganization(null) is accepted and only
			// corrected here, when the value is read.
			org = "";
		}
		return org;
	}


	// =============================== METHOD ==================================
	/**
	 * Creates a new <code>AuthorshipInformation</code> object by initializing
	 * variables to default values (typically empty strings.)
	 */
	// =============================== METHOD ==================================
	public LinkAuthorshipInfo() {

		// The no-argument constructor starts every String field at "" rather than null, so a fresh
		// object never needs the getter fallbacks.
		this.author = "";

		this.subject = "";

		this.category = "";

		this.org = "";

		this.email = "";

		this.username = "";

		// The stamp is the creation time in milliseconds since the epoch. The other two
		// constructors take the stamp from the caller instead.
		this.dateStamp = System.currentTimeMillis();
		}


	/**
	 * Creates a new <code>AuthorshipInformation</code> object using the given
	 * object parameters.
	 */
	// =============================== METHOD ==================================
	public LinkAuthorshipInfo(String a, String s, String c, String o, String e, 
									String u, long d) {

		// Nothing is checked here. Any of these may be null and becomes "" only when the matching
		// getter is first called.
		this.author = a;
		this.subject = s;
		this.category = c;
		this.org = o;
		this.email = e;
		this.username = u;
		// d is stored as given, and nothing enforces the positive-milliseconds rule stated on the
		// field.
		this.dateStamp = d;
	}

	/**
	 * Creates a new <code>AuthorshipInformation</code> object using the given
	 * object parameters.
	 */
	// =============================== METHOD ==================================
	public LinkAuthorshipInfo(LinkAuthorshipInfo a) {

		// This copies through the getters rather than the fields, so nulls in a come out as "" in
		// the copy. The getters also write "" back into a. A null a throws NullPointerException.
		// Strings are immutable, so sharing the references gives an independent copy.
		this.author = a.getAuthor();
		this.subject = a.getSubject();
		this.category = a.getCategory();
		this.org = a.getOrganization();
		this.email = a.getEmail();
		this.username = a.getUsername();
		// The date stamp is copied, not refreshed, so the copy keeps the source's last-update
		// time.
		this.dateStamp = a.getDateStamp();
	}


	/**
	 * This method sets the username field.
	 */
	// =============================== METHOD ==================================
	public void setUsername(String u) {
		// =========================== METHOD ===================================
		this.username = u;
	}


	/**
	 * This method returns the value of the username field.
	 * <p>
	 * @return the current username.
	 */
	// =============================== METHOD ==================================
	public String getUsername() {
		// =========================== METHOD ===================================
		if(username == null)
			username = "";
		// Username follows the same null-to-empty rule as the other String getters.
		return username;
	}


	// ============================= METHOD ===================================
	/**
	 * This method displays the passed message to the console if advanced
	 * debugging mode is enabled, using the current component's name.
	 * <p>
	 * @param msg A string containing the message to print to the command
	 * window if advanced debugging is turned on for this class.
	 * <p>
	 * @see debugOut(String, int)
	 */
	// ============================= METHOD ===================================
	public static void debugOut(String msg) {
		// ========================= METHOD ===================================
		debugOut(msg, 3);
	}


	// ============================= METHOD ===================================
	/**
	 * This method displays the passed message to the console (levels 1 and
	 * lower) if advanced debugging mode (level 2) is enabled, using the
	 * current component's name.
	 * <p>
	 * @param msg A string containing the message to print to the command
	 * window if advanced debugging is turned on for this class.
	 * @param     level An integer that allows the user to add several
	 * debugging statements within a class and only print those equal to
	 * or greater than a certain level.  Has a range of 1-5, where 1 (the
	 * default is essential debug statements, and 5 is tightly nested debugging
	 * statements.
	 */
	// ============================= METHOD ===================================
	public static void debugOut(String msg, int level) {
		// ========================= METHOD ===================================
		Debug.debugOut("LinkAuthorshipInfo" + ": " + msg, level);
	}


	// ============================= METHOD ===================================
	/**
	 * This method sets the value of the author field.
	 * <p>
	 * @param a the string containing the author name.  If this parameter is
	 * null, the getter falls back on an empty string.
	 */
	// ============================= METHOD ===================================
	public void setAuthor(String a) {
		// ========================= METHOD ===================================
		this.author = a;
	}


	// ============================= METHOD ===================================
	/**
	 * This method returns the value stored in the author field.
	 * <p>
	 * @return a String containing the author name.
	 */
	// ============================= METHOD ===================================
	public String getAuthor() {
		// ========================= METHOD ===================================
		if(author == null) {
			// A null author from setAuthor or the full constructor is replaced here, once, by
			// storing "" back into the field.
			author = "";
		}
		return author;
	}


	// ============================= METHOD ===================================
	/**
	 * This method sets the value of the category field for this Link.
	 * <p>
	 * @param c a String containing category information.  If this parameter
	 * is null, the getter falls back on an empty string.
	 */
	// ============================= METHOD ===================================
	public void setCategory(String c) {
		// ========================= METHOD ===================================
		this.category = c;
	}



	// ============================= METHOD ===================================
	/**
	 * This method returns the value stored in the category field for this Link.
	 * <p>
	 * @return a String containing this link's category.
	 */
	// ============================= METHOD ===================================
	public String getCategory() {
		// ========================= METHOD ===================================
		if(category == null) {
			// Same lazy null-to-empty rule for category.
			category = "";
		}
		return category;
	}



	// ============================= METHOD ===================================
	/**
	 * This method is used to set the value stored in the dateStamp field,
	 * a long value that represents the number of milliseconds that have
	 * elapsed since January 1, 1970, 00:00:00.000 GMT.
	 * <p>
	 * @param d the new value stored in the dateStamp field, which will be
	 * a number representing the number of milliseconds that have elapsed
	 * since January 1, 1970, 00:00:00.000 GMT.
	 */
	// ============================= METHOD ===================================
	public void setDateStamp(long d) {
		// ========================= METHOD ===================================
		this.dateStamp = d;
	}



	// ============================= METHOD ===================================
	/**
	 * This method returns the value stored in the dateStamp field, which is
	 * a number representing the number of milliseconds that have elapsed
	 * since January 1, 1970, 00:00:00.000 GMT.
	 * <p>
	 * @return the current value stored in the dateStamp field, a long
	 * value giving the time in millisecond units elapsed since January 1,
	 * 1970, 00:00:00.000 GMT.
	 */
	// ============================= METHOD ===================================
	public long getDateStamp() {
		// ========================= METHOD ===================================
		return dateStamp;
	}



	// ============================= METHOD ===================================
	/**
	 * This method sets the value of the email field for this Link, an E-mail
	 * string for the Link.
	 * <p>
	 * @param e a String containing the E-mail address to associate with this
	 * Link.  If this parameter is null, the getter falls back on an empty
	 * string.
	 */
	// ============================= METHOD ===================================
	public void setEmail(String e) {
		// ========================= METHOD ===================================
		this.email = e;
	}



	// ============================= METHOD ===================================
	/**
	 * This method returns the value of the email field, the link's E-mail string.
	 * <p>
	 * @return a String giving the current value for this Link's E-mail address.
	 */
	// ============================= METHOD ===================================
	public String getEmail() {
		// ========================= METHOD ===================================
		if(email == null) {
			// Same lazy null-to-empty rule for email. setEmail(null) is only corrected on read.
			email = "";
		}
		return email;
	}


	/**
	 * This method sets the value stored in the subject field.
	 * <p>
	 * @param s the new value stored in the subject field. If this parameter
	 * is null, the getter falls back on an empty string.
	 */
	// ============================= METHOD ===================================
	public void setSubject(String s) {
		// ========================= METHOD ===================================
		this.subject = s;

	}

}
