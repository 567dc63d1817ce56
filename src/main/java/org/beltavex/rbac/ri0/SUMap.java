/*
 * Maps each session to the user who owns it, with typed put, get and remove over a HashMap.
 * CreateSession adds the entry and removes it again when it rolls back.
 */
package org.beltavex.rbac.ri0;

import java.util.HashMap;
import java.util.Set;

import org.beltavex.rbac.ISession;
import org.beltavex.rbac.IUser;

public class SUMap implements Cloneable {

    private HashMap themap = new HashMap();
    
    public IUser put(ISession key, IUser value) {
        // Returns the user previously stored for the session, or null if there was none.
        return (IUser)themap.put(key,value);
    }
    
    public IUser get(ISession key){
        return (IUser)themap.get(key);
    }
    
    public IUser remove(ISession key) {
        return (IUser)themap.remove(key);
    }
    
    public Set entrySet() {
        return themap.entrySet();
    }
    
    public Object clone() throws RI0Exception {
        try {
            SUMap sumap = (SUMap)super.clone();
            // Only the map is copied; sessions and users are shared between the original and the
            // clone.
            sumap.themap = (HashMap)themap.clone();
            return sumap;
        } catch (CloneNotSupportedException e) {
            throw new RI0Exception("SUMap : Clone not supported!");
        }
    }
    
    
    public SUMap cloneWithType() throws RI0Exception {
        return (SUMap)clone();
    }
    
}
