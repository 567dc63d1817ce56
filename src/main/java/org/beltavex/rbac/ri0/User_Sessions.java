/*
 * Maps each user to a Sessions object through a HashMap; put, get and remove return the mapped
 * Sessions, or null when the user had none.
 */
package org.beltavex.rbac.ri0;

import java.util.HashMap;
import java.util.Set;

import org.beltavex.rbac.IUser;

public class User_Sessions implements Cloneable {

	private HashMap themap;

	// constructor implementation
	public User_Sessions() {
		themap = new HashMap();
	}

	// Add user session pair
	public Sessions put(IUser user, Sessions session) {
		// Returns the Sessions that this call replaces for user.
		return (Sessions) themap.put(user, session);
	}

	// get session by user
	public Sessions get(IUser user) {
		return (Sessions) themap.get(user);
	}

	// remove user
	public Sessions remove(IUser user) {
		return (Sessions) themap.remove(user);
	}

	// return Set for user
	public Set keySet() {
		// The key set is a view of themap, so removing a user from it also removes that user's
		// mapping.
		return themap.keySet();
	}

	// return Set for entry
	public Set entrySet() {
		return themap.entrySet();
	}

	public Object clone() throws RI0Exception {
		try {
			User_Sessions s = (User_Sessions) super.clone();
			s.themap = (HashMap) themap.clone();
			return s;
		} catch (CloneNotSupportedException ex) {
			throw new RI0Exception("User_Sessions : Clone not supported!");
		}
	}

	public User_Sessions cloneWithType() throws RI0Exception {
		return (User_Sessions) clone();
	}

}
