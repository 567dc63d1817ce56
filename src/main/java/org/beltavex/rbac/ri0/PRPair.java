/*
 * Immutable pairing of a permission with a role. Equality requires both members to match, and the
 * hash XORs the two member hashes, so a pair can key the HashSet in PRPairs. Construction rejects
 * a null member with RI0Exception.
 */
package org.beltavex.rbac.ri0;

import org.beltavex.rbac.IPermission;
import org.beltavex.rbac.IRole;

public class PRPair {
            
    private IPermission permission;
    private IRole role;
    
    public PRPair(IPermission p, IRole r) {
        if ((p == null) || (r == null))
            throw new RI0Exception("The arguments error!");
        permission = p;
        role = r;
    }
    

    public boolean equals(Object obj) throws RI0Exception {
        if (!(obj instanceof PRPair))
            throw new RI0Exception("The argument is not PRPair reference type vairable!");
        else
            return (permission.equals(((PRPair)obj).getPermission()) && role.equals(((PRPair)obj).getRole()));
    }
    
    
    public int hashCode() {
        // XOR of both member hashes keeps equal pairs hashing alike, as equals needs both members
        // to match.
        return (permission.hashCode() ^ role.hashCode());
    }
    
    
    public IPermission getPermission() {
        return permission;
    }
    
    
    public IRole getRole() {
        return role;
    }
    
}
