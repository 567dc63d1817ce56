package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.beltavex.rbac.ISession;

public class Sessions implements Cloneable {

	private HashSet theset;

	// constructor implementation
	public Sessions() {
		// Starts with zero capacity; the set grows as sessions are added.
		theset = new HashSet(0);
	}

	// Test for membership
	public boolean contains(ISession session) {
		return theset.contains(session);
	}

	// Test for superset
	public boolean containsAll(Sessions sessions) {
		// Sessions are compared by their own equals and hashCode, so membership depends on how
		// ISession defines them.
		return theset.containsAll(sessions.getTheSet());
	}

	// Add a session
	public boolean add(ISession session) {
		return theset.add(session);
	}

	// Delete a session
	public boolean remove(ISession session) {
		return theset.remove(session);
	}

	// Returns and Iterator of sessions members
	public Iterator iterator() {
		return theset.iterator();
	}

	// Returns a clone of this Sessions.
	// "This is a shallow clon."
	public Object clone() throws RI0Exception {
		try {
			Sessions s = (Sessions) super.clone();
			s.theset = (HashSet) theset.clone();
			return s;
		} catch (CloneNotSupportedException ex) {
			throw new RI0Exception("Sessions : Clone not supported!");
		}
	}

	// Always return Sessions type of var.
	public Sessions cloneWithType() throws RI0Exception {
		return (Sessions) clone();
	}

	// This method get reference variable of theset.
	// This method is provide for friendly interface.
	public Set getTheSet() {
		return theset;
	}

}
