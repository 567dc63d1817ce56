/*
 * Wraps a HashSet of URPair objects, so membership relies on URPair equals and hashCode, and two
 * pairs with equal user and role count as one entry.
 */
package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Iterator;

public class URPairs implements Cloneable {

	private HashSet theset;

	// constructor implementation
	public URPairs() {
		theset = new HashSet(0);
	}

	// Test for membership
	public boolean contains(URPair pair) {
		return theset.contains(pair);
	}

	// Add a pair
	public boolean add(URPair pair) {
		return theset.add(pair);
	}

	public boolean remove(URPair pair) {
		return theset.remove(pair);
	}

	public Iterator iterator() {
		return theset.iterator();
	}

	public Object clone() throws RI0Exception {
		try {
			URPairs s = (URPairs) super.clone();
			// Gives the clone its own set, so adding or removing in one copy leaves the other
			// unchanged, while the pairs themselves are shared.
			s.theset = (HashSet) theset.clone();
			return s;
		} catch (CloneNotSupportedException ex) {
			throw new RI0Exception("URPairs : Clone not supported!");
		}
	}

	public URPairs cloneWithType() throws RI0Exception {
		return (URPairs) clone();
	}

}
