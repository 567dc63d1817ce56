/*
 * Mutable set of roles backed by a HashSet, used for a session's active roles. The Set constructor
 * copies its argument, so later changes to the caller's set do not leak in. It offers single and
 * bulk add, containment, removal, iteration and cloning.
 */
package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.beltavex.rbac.IRole;

public class Roles implements Cloneable {
    
    /**
     * Set by both constructors, so it is never null after construction.
     */
    private HashSet theset;    
    
    public Roles() {
        theset = new HashSet();
    }
    
    public Roles(Set set) {
        theset = new HashSet(set);
    }
    
    public boolean contains(IRole role) {
        return theset.contains(role);
    }
    
    public boolean containsAll(Roles roles) {
        return theset.containsAll(roles.getTheSet());
    }
    
    public boolean containsAll(Set set) {
        return theset.containsAll(set);
    }
    
    public boolean add(IRole role) {
        return theset.add(role);
    }
    
    public boolean addAll(Roles roles) {
        return theset.addAll(roles.getTheSet());
    }
    
    public boolean addAll(Set roles) {
        return theset.addAll(roles);
    }
    
    public boolean remove(IRole role) {
        return theset.remove(role);
    }
    
    public Iterator iterator() {
        return theset.iterator();
    }
    
    public Object clone() throws RI0Exception {
        try {
            Roles roles = (Roles)super.clone();
            // The HashSet is copied, so the clone's membership changes independently while the
            // role objects stay shared.
            roles.theset = (HashSet)theset.clone();
            return roles;
        } catch (CloneNotSupportedException e) {
            throw new RI0Exception("Roles : Clone not supported!");
        }
    }
    
    public Roles cloneWithType() throws RI0Exception {
        return (Roles)clone();
    }
    
    /**
     * Returns the live set, not a copy; a caller mutating it changes this Roles, and containsAll
     * and addAll read another Roles through it.
     */
    public Set getTheSet() {
        return theset;
    }
    
}
