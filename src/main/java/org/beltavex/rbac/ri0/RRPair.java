/*
 * Ordered pair of roles; AddInheritance stores the ascendant first and the descendant second. Null
 * roles are rejected at construction.
 */
package org.beltavex.rbac.ri0;

import org.beltavex.rbac.IRole;

public class RRPair {
    
    private IRole role1;
    private IRole role2;
    
    public RRPair(IRole r1, IRole r2) {
        if ((r1==null) || (r2==null))
            throw new RI0Exception("The arguments error!");
        role1 = r1;
        role2 = r2;
    }
    

    /**
     * Order matters: (a, b) equals only (a, b), although the XOR hash is the same for (b, a), so
     * the two land in the same bucket but stay distinct.
     */
    public boolean equals(Object obj) throws RI0Exception {
        if (!(obj instanceof RRPair))
            throw new RI0Exception("The argument is not RRPair reference type vairable!");
        else
            return (role1.equals(((RRPair)obj).getFirst()) && role2.equals(((RRPair)obj).getSecond()));        
    }
    
    
    public int hashCode() {
        return (role1.hashCode() ^ role2.hashCode());
    }
    
    
    public IRole getFirst() {
        return role1;
    }
    
    
    public IRole getSecond() {
        return role2;
    }
    
}
