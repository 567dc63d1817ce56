/*
 * Adds named cardinality constraints to the hierarchical RBAC model with static separation of
 * duty: each constraint caps how many users may be authorized for one role. Constraints live in
 * the CC map keyed by name. Every change that could raise a role's authorized-user count is
 * applied first and then checked with checkCC or checkCCs. Such changes are creating or tightening
 * a constraint, assigning a user, and adding inheritance. If a cap is exceeded, the change is
 * undone and an exception is thrown. AssignUser and AddInheritance run the CC check before the SSD
 * check, so a change that breaks both reports the CC failure. DeleteRole refuses a role that still
 * carries a constraint before deferring to the parent.
 */
package org.beltavex.rbac.ri0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.beltavex.rbac.IRBACWithCC;
import org.beltavex.rbac.IRole;
import org.beltavex.rbac.IUser;

public class GeneralHierarchicalRBACWithSSDAndCC extends GeneralHierarchicalRBACWithSSD implements IRBACWithCC {

    
    /**
     * Maps each constraint name (String) to its Cardinality_Constraint; cc_role and cc_card cast
     * the entry on every read.
     */
    protected  HashMap  CC  = new HashMap();

  
    public  GeneralHierarchicalRBACWithSSDAndCC() {
        
    }
    
    /**
     * Rejects a duplicate name, an unknown role and n below 1, then inserts the constraint and
     * tests it. For example, with n = 2 and three users already authorized for the role, checkCC
     * fails, the entry is removed and the call throws, leaving CC as it was.
     */
    public void AddCardinalityConstraint(String name, IRole role, int n) throws RI0Exception {
        if (CC.keySet().contains(name))
            throw new RI0Exception("AddCardinalityConstraints : The specified CC already exists");
        if (!ROLES.contains(role))
            throw new RI0Exception("AddCardinalityConstraints : The role is not a member of the ROLES data set!");
        if (n <= 0)
            throw new RI0Exception("AddCardinalityConstraints : The arugument n is out of range!");
        CC.put(name, new Cardinality_Constraint(name, role, n));
        if (!checkCC(name)) {
            CC.remove(name);
            throw new RI0Exception("AddCardinalityConstraints : The CC added is violated!");
        }                     
    }
    
        
    public void DeleteCardinalityConstraint(String name) throws RI0Exception {
        if (!CC.keySet().contains(name))
            throw new RI0Exception("DeleteCardinalityConstraint : The CC specified does not exist!");
        CC.remove(name);
    }
        
     
    public void SetCardinalityOfCC(String name, int n) throws RI0Exception {
        if (!CC.keySet().contains(name))
            throw new RI0Exception("SetCardinalityOfCC : The specified CC does not exist!");
        if (n <= 0)
            throw new RI0Exception("SetCardinalityOfCC : The argument n is out of range!");
        // setCardinality returns the previous value, which is kept so a failing check can restore
        // it. For example, lowering 5 to 2 while 3 users are authorized reverts the cap to 5.
        int tempcard = ((Cardinality_Constraint)CC.get(name)).setCardinality(n);
        if (!checkCC(name)) {
            ((Cardinality_Constraint)CC.get(name)).setCardinality(tempcard);
            throw new RI0Exception("SetCardinalityOfCC : The CC with new cardinality is violated!");
        }                     
    }
    
     
    /**
     * UA and assigned_users are both updated before the checks, because AuthorizedUsers only
     * counts the new assignment once it is recorded. On either failure both are rolled back
     * together so the two structures stay in step.
     */
    public void AssignUser(IUser user, IRole role) throws RI0Exception {
        if (!USERS.contains(user))
            throw new RI0Exception("AssignUser : The user to be assigned is not a member of the USERS data set!");
        if (!ROLES.contains(role))
            throw new RI0Exception("AssignUser : The role to be assigned to is not a member of the ROLES data set!");
        if (UA.contains(new URPair(user, role)))
            throw new RI0Exception("AssignUser : The user has already been assigned to the role!");
        UA.add(new URPair(user, role));
        assigned_users.get(role).add(user);
        if (!checkCCs()) {
            UA.remove(new URPair(user, role));
            assigned_users.get(role).remove(user);
            throw new RI0Exception("AssignUser : Some CC will be violated after assignment!");
        }
        if (!checkSSDs()) {
            UA.remove(new URPair(user, role));
            assigned_users.get(role).remove(user);
            throw new RI0Exception("AssignUser : Some SSD will be violated after assignment!");
        }
    }

    
        
    
    /**
     * Uses the same apply, check and roll back pattern as AssignUser: the new edge makes r_asc
     * inherit r_desc, which can enlarge the authorized-user sets that constraints count.
     */
    public void AddInheritance(IRole r_asc, IRole r_desc) throws RI0Exception {
        if (!ROLES.contains(r_asc))
            throw new RI0Exception("AddInheritance : The ascendant role is not a member of the ROLES data set!");
        if (!ROLES.contains(r_desc))
            throw new RI0Exception("AddInheritance : The descendant role is not a member of the ROLES data set1");
        if (ImmediateInheritance.contains(new RRPair(r_asc, r_desc)))
            throw new RI0Exception("AddInheritance : This immediate inheritance relationship has already existed!");
        // If r_asc is already below r_desc, the new edge would close a cycle in the hierarchy.
        if (GetDescendants(r_desc).contains(r_asc))
            throw new RI0Exception("AddInheritance : The argument r_desc is an ascendant of the argument r_asc!");
        ImmediateInheritance.add(new RRPair(r_asc, r_desc));
        if (!checkCCs()) {
            ImmediateInheritance.remove(new RRPair(r_asc, r_desc));
            throw new RI0Exception("AddInheritance : The CC constraints will be violated after establishing the new inheritance!");
        }
        if (!checkSSDs()) {
            ImmediateInheritance.remove(new RRPair(r_asc, r_desc));
            throw new RI0Exception("AddInheritance : The SSD constraints will be violated after establishing the new inheritance!");
        }
    }
    
     
    /**
     * Scans every constraint; a role named by any constraint blocks deletion, so that constraint
     * must first be removed with DeleteCardinalityConstraint.
     */
    public void DeleteRole(IRole role) throws RI0Exception {
        Iterator i = CC.keySet().iterator();
        while (i.hasNext()) {
            String tempkey = (String)i.next();
            if (cc_role(tempkey).equals(role))
                throw new RI0Exception("DeleteRole : The role to be deleted is involved in an CC!");
        }
        super.DeleteRole(role);
    }
    

    /**
     * Returns a fresh list of constraint names, so a caller changing it does not alter CC; the
     * order follows the HashMap and is not fixed.
     */
    public List ListCC() throws RI0Exception {
        ArrayList result = new ArrayList();
        result.addAll(CC.keySet());
        return result;
    }
    
    public int CCCardinality(String name) throws RI0Exception {
        if (!CC.keySet().contains(name))
            throw new RI0Exception("CCCardinality : The specified name is not a member of the CC data set!");
        return cc_card(name);
    }
    
        
    public IRole CCRole(String name) throws RI0Exception {
        if (!CC.keySet().contains(name))
            throw new RI0Exception("CCRole : The specified name is not a member of the CC data set!");
        return cc_role(name);
    }
    
    // Internal management methods
    
    protected IRole cc_role(String name) {
        return (((Cardinality_Constraint)CC.get(name)).getRole());
    }
    
    protected int cc_card(String name) {
        return (((Cardinality_Constraint)CC.get(name)).getCardinality());
    }
    
   /**
    * Returns false at the first constraint whose role has more authorized users than its
    * cardinality. Equal counts pass, so a cap of n allows exactly n users. An empty CC gives true.
    */
   protected boolean checkCCs() {
        boolean result = true;
        Iterator i = CC.keySet().iterator();
        while (i.hasNext()) {
            String tempname = (String)i.next();
            IRole temprole = cc_role(tempname);
            if (AuthorizedUsers(temprole).size() > cc_card(tempname)) {
                result = false;
                break;
            }
        }
        return result;
    }
            
    /**
     * Checks only the named constraint; the name must already be in CC, since cc_role reads it
     * without a guard.
     */
    protected boolean checkCC(String name) {
        boolean result = true;
        IRole temprole = cc_role(name);
        if (AuthorizedUsers(temprole).size() > cc_card(name))
            result = false;                
        return result;  
    }    
  
}
