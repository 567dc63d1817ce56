package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.beltavex.rbac.IUser;

public class Users implements Cloneable {

	/**
	 * Users are held once each; add returns false for a user already present.
	 */
	private HashSet theset;

	// constructor
	public Users() {
		theset = new HashSet(0);
	}

	// Test for membership
	public boolean contains(IUser user) {
		return theset.contains(user);
	}

	// Test for superset
	public boolean containsAll(Users users) {
		return theset.containsAll(users.getTheSet());
	}

	// Add a user
	public boolean add(IUser user) {
		return theset.add(user);
	}

	// Delete a user
	public boolean remove(IUser user) {
		return theset.remove(user);
	}

	// Returns and Iterator of Users members
	public Iterator iterator() {
		return theset.iterator();
	}

	// Returns a clone of this Users.
	// "This is a shallow clon."

	public Object clone() throws RI0Exception {
		try {
			Users s = (Users) super.clone();
			s.theset = (HashSet) theset.clone();
			return s;
		} catch (CloneNotSupportedException ex) {
			throw new RI0Exception("Users : Clone no supported!");
		}
	}

	// Always return Users type of var.
	public Users cloneWithType() throws RI0Exception {
		return (Users) clone();
	}

	// This method get reference variable of theset.
	// This method is provide for friendly interface.
	public Set getTheSet() {
		return theset;
	}
}
