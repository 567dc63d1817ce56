package org.beltavex.rbac.ri0;

import org.beltavex.rbac.IRole;
import org.beltavex.rbac.IUser;

/**
 * A pair of a user and a role.
 */
public class URPair {
	private IUser user;
	private IRole role;

	public URPair(IUser u, IRole r) {
		// Both parts are required, since equals and hashCode dereference them.
		if (u == null || r == null)
			throw new RI0Exception("The arguments for this constructor error!");
		user = u;
		role = r;
	}

	/**
	 * If the elements of the two Pairs are equal, this method return true.
	 */
	public boolean equals(Object arg_p) throws RI0Exception {
		// Comparing with anything other than a URPair throws RI0Exception instead of returning
		// false.
		if (!(arg_p instanceof URPair))
			throw new RI0Exception("The argument is not URPair reference type vairable!");
		return ((this.user.equals(((URPair)arg_p).getUser())) && (this.role.equals(((URPair)arg_p).getRole())));
	}

	public int hashCode() {
		// Pairs that are equal have equal user and role hashes, so their XOR matches as well.
		return user.hashCode() ^ role.hashCode();
	}

	//These methods is to provide the Id for the elements of the URPair.
	public IUser getUser() {
		return user;
	}

	public IRole getRole() {
		return role;
	}

}
