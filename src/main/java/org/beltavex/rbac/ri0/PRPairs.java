/*
 * Set of PRPair entries backed by a HashSet, which relies on PRPair's equals and hashCode for
 * membership; contains, add, remove and iterator delegate to it, and clone gives an independent
 * copy.
 */
package org.beltavex.rbac.ri0;

import java.util.HashSet;
import java.util.Iterator;

public class PRPairs implements Cloneable {
    
    private HashSet theset = new HashSet(0);
    
    public boolean contains(PRPair pair) {
        return theset.contains(pair);
    }
    
    public boolean add(PRPair pair) {
        return theset.add(pair);
    }
    
    public boolean remove(PRPair pair) {
        return theset.remove(pair);
    }
    
    public Iterator iterator() {
        return theset.iterator();
    }
    
    public Object clone() throws RI0Exception {
        try {
            PRPairs prpairs = (PRPairs)super.clone();
            // The copy gets its own HashSet, so adding or removing pairs in one does not affect
            // the other; the PRPair objects themselves are shared.
            prpairs.theset = (HashSet)theset.clone();
            return prpairs;
        } catch (CloneNotSupportedException e) {
            throw new RI0Exception("PRPairs : Clone not supported!");
        }
    }

    /**
     * Same as clone, but typed, which saves callers the cast.
     */
    public PRPairs cloneWithType() throws RI0Exception {
        return (PRPairs)clone();
    }          
}
