/*
 * Keeps a named set of roles together with a cardinality that must stay between 2 and the number
 * of roles; the constructor, removeRole and setCardinality each check this range before they
 * change state.
 */
package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Set;

import org.beltavex.rbac.IRole;

public class Static_Separation_of_Duty {

	// attributes
	private String name;
	private HashSet role_set;
	private int cardinality;

	// constructor
	public Static_Separation_of_Duty(String arg_name, Set arg_set, int arg_card)
			throws RI0Exception {
		// arguments false
		// error processing code.
		if (arg_name == null || arg_set == null)
			throw new RI0Exception("Static_Separation_of_Duty : Arguments null error!");
		// Example: with three roles, arg_card may be 2 or 3, while 1 or 4 is rejected.
		if (arg_card < 2 || arg_card > arg_set.size()) // card out of range
			throw new RI0Exception("Static_Separation_of_Duty : Argument arg_card is out of range!");

		name = arg_name;
		role_set = new HashSet();
		// Copying into a new set keeps later changes to arg_set from reaching role_set.
		role_set.addAll(arg_set);
		cardinality = arg_card;

	}

	// methods implementation
	public String getName() {
		return name;
	}

	public Set getRoleSet() {
		return (HashSet) role_set.clone();
	}

	public boolean addRole(IRole arg_role) {
		return role_set.add(arg_role);
	}

	public boolean removeRole(IRole arg_role) throws RI0Exception {
		// Blocks any removal that could leave fewer roles than cardinality: with 3 roles and
		// cardinality 3 it throws, and with 4 roles it removes.
		if (cardinality >= role_set.size())
			throw new RI0Exception("Static_Separation_of_Duty : The current cardinality is too large!");
		return role_set.remove(arg_role);
	}

	public int getCardinality() {
		return cardinality;
	}

	public int setCardinality(int card) {
		// arguments false
		if (card > role_set.size() || card < 2)
			throw new RI0Exception("Static_Separation_of_Duty : The argument card is out of range!");
		// The previous cardinality is returned to the caller.
		int the_cardinality = cardinality;
		cardinality = card;
		return the_cardinality;
	}

}
