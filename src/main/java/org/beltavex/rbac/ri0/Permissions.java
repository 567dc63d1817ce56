/*
 * Holds a set of IPermission objects backed by a HashSet. It offers single and bulk add,
 * containment checks that accept either another Permissions or a plain Set, removal and iteration,
 * plus cloning into an independent holder.
 */
package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.beltavex.rbac.IPermission;

public class Permissions implements Cloneable {
    
    /**
     * add and remove return the HashSet result, so false means the permission was already present
     * or was absent.
     */
    private HashSet theset = new HashSet();
    
    public boolean contains(IPermission permission) {
        return theset.contains(permission);
    }
    
    public boolean containsAll(Permissions permissions) {
        return theset.containsAll(permissions.getTheSet());
    }
    
    public boolean containsAll(Set permissions) {
        return theset.containsAll(permissions);        
    }
    
    public boolean add(IPermission permission) {
        return theset.add(permission);
    }
    
    public boolean addAll(Permissions permissions) {
        return theset.addAll(permissions.getTheSet());
    }
    
    public boolean addAll(Set permissions) {
        return theset.addAll(permissions);
    }
    
    public boolean remove(IPermission permission) {
        return theset.remove(permission);
    }
    
    public Iterator iterator() {
        return theset.iterator();
    }
    
    public Object clone() throws RI0Exception {
        try {
            Permissions perms = (Permissions)super.clone();
            // The HashSet is copied, so the two holders change independently while still sharing
            // the permission objects.
            perms.theset = (HashSet)theset.clone();
            return perms;
        } catch (CloneNotSupportedException e) {
            throw new RI0Exception("Permissions : Clone not supported!");
        }
    }
    
    public Permissions cloneWithType() throws RI0Exception {
        return (Permissions)clone();
    }
    
    /**
     * Returns the live internal set, not a copy: changes through it alter this object. The
     * containsAll and addAll overloads use it to read another Permissions.
     */
    public Set getTheSet() {
        return theset;
    }             
}
