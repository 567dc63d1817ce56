/*
 * Maps each session to the Roles holding its active roles, over a HashMap. It offers typed put,
 * get and remove, key and entry views, and cloning.
 */
package org.beltavex.rbac.ri0;

import java.util.HashMap;
import java.util.Set;

import org.beltavex.rbac.ISession;

public class Session_Roles implements Cloneable {

    private HashMap themap = new HashMap();
    
    public Roles put(ISession key, Roles value) {
        return (Roles)themap.put(key,value);
    }
    
    public Roles get(ISession key){
        return (Roles)themap.get(key);
    }
    
    public Roles remove(ISession key) {
        return (Roles)themap.remove(key);
    }
    
    /**
     * keySet and entrySet are live views, so removing through them also removes entries from the
     * map.
     */
    public Set keySet() {
        return themap.keySet();
    }
    
    public Set entrySet() {
        return themap.entrySet();
    }
    
    public Object clone() throws RI0Exception {
        try {
            Session_Roles srs = (Session_Roles)super.clone();
            // Only the map is copied: the copy shares the same Roles objects, so changing a
            // session's roles through one is seen in the other.
            srs.themap = (HashMap)themap.clone();
            return srs;
        } catch (CloneNotSupportedException e) {
            throw new RI0Exception("Session_Roles : Clone not supported!");
        }
    }
    
    
    public Session_Roles cloneWithType() throws RI0Exception {
        return (Session_Roles)clone();
    }
    
}
