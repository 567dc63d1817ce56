/*
 * Set of RRPair entries backed by a HashSet, which relies on RRPair's equals and hashCode for
 * lookups; contains, add, remove and iterator delegate to it.
 */
package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Iterator;

public class RRPairs implements Cloneable {

    private HashSet theset = new HashSet(0);
    
    public boolean contains(RRPair pair) {
        return theset.contains(pair);
    }
    
    
    public boolean add(RRPair pair) {
        return theset.add(pair);
    }
    
    
    public boolean remove(RRPair pair) {
        return theset.remove(pair);
    }
    
    
    public Iterator iterator() {
        return theset.iterator();
    }
    
    
    public Object clone() throws RI0Exception {
        try {
            RRPairs rrpairs = (RRPairs)super.clone();
            // The copy gets its own HashSet, so its pairs can be added or removed independently;
            // the RRPair objects are shared.
            rrpairs.theset = (HashSet)theset.clone();
            return rrpairs;
        } catch (CloneNotSupportedException e) {
            throw new RI0Exception("RRPairs : Clone not supported!");
        }
    }

    
    /**
     * Typed form of clone that saves callers the cast.
     */
    public RRPairs cloneWithType() throws RI0Exception {
        return (RRPairs)clone();
    }
        
}
