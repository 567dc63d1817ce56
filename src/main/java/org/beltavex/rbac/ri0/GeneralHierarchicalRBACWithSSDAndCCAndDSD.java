/*
 * Adds dynamic separation of duty on top of the cardinality-constrained model. Each named role set
 * has a cardinality that limits how many roles from the set one session may have active at once.
 * Constraints sit in the DSD map, and sessions are tracked through SESSIONS, user_sessions,
 * session_roles and sumap. Each mutator applies its change, then runs a check that returns true
 * when some session holds at least the cardinality of roles from a set. In that case the change is
 * undone and the call throws. Unlike the cardinality checks, these DSD checks return true for a
 * violation, so callers test them without negation.
 */
package org.beltavex.rbac.ri0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.beltavex.rbac.IRBACWithDSD;
import org.beltavex.rbac.IRole;
import org.beltavex.rbac.ISession;
import org.beltavex.rbac.IUser;

public class GeneralHierarchicalRBACWithSSDAndCCAndDSD extends GeneralHierarchicalRBACWithSSDAndCC 
implements IRBACWithDSD {
    


    
    /**
     * Maps each DSD set name (String) to its Dynamic_Separation_of_Duty, read through dsd_set and
     * dsd_card.
     */
    protected  HashMap DSD = new HashMap();

    public GeneralHierarchicalRBACWithSSDAndCCAndDSD() {
                
    }
    
    /**
     * checkDSDs re-tests every set against every session, not just the new one. For example, with
     * n = 2 and a session already holding two roles from role_set, the new entry is removed and
     * the call throws.
     */
    public void CreateDsdSet(String set_name, Set role_set, int n) throws RI0Exception {
        if (DSD.keySet().contains(set_name))
            throw new RI0Exception("CreateDsdSet : The name of the DSD set is already in use!");
        if (!ROLES.containsAll(role_set))
            throw new RI0Exception("CreateDsdSet : Not all the roles in the DSD set are memebers of the ROLES data set!");
        DSD.put(set_name, new Dynamic_Separation_of_Duty(set_name, role_set, n));
        if (checkDSDs()) {
            DSD.remove(set_name);
            throw new RI0Exception("CreateDsdSet : The DSD constraint for the new role set is violated!");
        }
    }
    
    
    /**
     * Only the named set is re-tested, since adding a member can only raise the count of active
     * roles that this set matches.
     */
    public void AddDsdRoleMember(String set_name, IRole role) throws RI0Exception {
        if (!DSD.keySet().contains(set_name))
            throw new RI0Exception("AddDsdRoleMember : The DSD role set does not exists!");
        if (!ROLES.contains(role))
            throw new RI0Exception("AddDsdRoleMember : The role to be added is not a member of the ROLES data set!");
        if (dsd_set(set_name).contains(role))
            throw new RI0Exception("AddDsdRoleMember : The role to be added has already been a member of the DSD role set!");
        ((Dynamic_Separation_of_Duty)DSD.get(set_name)).addRole(role);
        if (checkDSD(set_name)) {
            ((Dynamic_Separation_of_Duty)DSD.get(set_name)).removeRole(role);
            throw new RI0Exception("AddDsdRoleMember : The DSD constraint is violated after the addition of the role to the DSD role set!");            
        }
    }
    
    
    public void DeleteDsdRoleMember(String set_name, IRole role) throws RI0Exception {
        if (!DSD.keySet().contains(set_name))
           throw new RI0Exception("DeleteDsdRoleMember : The DSD role set does not exists!");
        if (!dsd_set(set_name).contains(role))
           throw new RI0Exception("DeleteDsdRoleMember : The role to be removed is not a member of the DSD role set!");
        // Removal cannot create a violation, so no check runs; instead this guard keeps the
        // cardinality below the set size. For example, a set of three roles with cardinality 3
        // refuses removal, because only two members would remain.
        if (dsd_card(set_name) >= dsd_set(set_name).size())
           throw new RI0Exception("DeleteDsdRoleMember : The cardinality associated with the DSD role set is equal to or larger than the number of elements of the DSD role set!");
        ((Dynamic_Separation_of_Duty)DSD.get(set_name)).removeRole(role);
    }
    
    
    public void DeleteDsdSet(String set_name) throws RI0Exception {
        if (!DSD.keySet().contains(set_name))
            throw new RI0Exception("DeleteDsdSet : The DSD role set does not exist!");
        DSD.remove(set_name);
    }
    
    
    public void SetDsdSetCardinality(String set_name, int n) throws RI0Exception {
        if (!DSD.keySet().contains(set_name))
            throw new RI0Exception("SetDsdSetCardinality : The DSD role set does not exist!");
        // The accepted range is 2 up to the set's size, because with n = 1 any single active role
        // from the set would count as a violation. For example, a set of 4 roles accepts n from 2
        // to 4.
        if ((n<2) || (n>dsd_set(set_name).size()))
            throw new RI0Exception("SetDsdSetCardinality : The cardinality argument is out of range!");
        // setCardinality returns the old value, so the set can be restored if some session now
        // holds n or more of its roles.
        int tempcard = ((Dynamic_Separation_of_Duty)DSD.get(set_name)).setCardinality(n);
        if (checkDSD(set_name)) {
            ((Dynamic_Separation_of_Duty)DSD.get(set_name)).setCardinality(tempcard);
            throw new RI0Exception("SetDsdSetCardinality : The DSD constraint is violated after setting the new cardinality!");            
        }
    }
    

    /**
     * Blocks deletion while the role belongs to any DSD set, then passes on to the cardinality
     * layer, which runs its own CC scan before the base deletion.
     */
    public void DeleteRole(IRole role) throws RI0Exception {
        Iterator i = DSD.keySet().iterator();
        while (i.hasNext()) {
            String tempkey = (String)i.next();
            if (dsd_set(tempkey).contains(role))
                throw new RI0Exception("DeleteRole : The role to be deleted is involved in an DSD!");
        }
        super.DeleteRole(role);
    }


    /**
     * ars must be a subset of the user's authorized roles. The session is registered in all four
     * structures first, because checkOnSession reads its active roles through SessionRoles. On a
     * violation all four entries are removed again, so no part of the session is left registered.
     * Roles copies ars into its own HashSet.
     */
    public void CreateSession(IUser user, Set ars, ISession session) throws RI0Exception {
        if (!USERS.contains(user))
            throw new RI0Exception("CreateSession : The user is not a member of the USERS data set!");
        if (!AuthorizedRoles(user).containsAll(ars))
            throw new RI0Exception("CreateSession : The session's active role set is not a subset of the roles authorized for the user!");
        if (SESSIONS.contains(session))
            throw new RI0Exception("CreateSession : The session is already in user!");
        // Once the session is registered, a later change to the caller's ars does not affect its
        // active roles.
        SESSIONS.add(session);
        user_sessions.get(user).add(session);        
        session_roles.put(session, new Roles(ars));
        sumap.put(session, user);
        if (checkOnSession(session)) {
            SESSIONS.remove(session);
            user_sessions.get(user).remove(session);        
            session_roles.remove(session);
            sumap.remove(session);
            throw new RI0Exception("CreateSession : The session's active role set violated the DSD constraints!");            
        }        
    }
    
    
    /**
     * Requires the user to be authorized for the role and to own the session. The role is then
     * added tentatively and removed again if any DSD set is matched by at least its cardinality of
     * the session's active roles.
     */
    public void AddActiveRole(IUser user, ISession session, IRole role) throws RI0Exception {
        if (!USERS.contains(user))
            throw new RI0Exception("AddActiveRole : The user is not a member of the USERS data set!");
        if (!ROLES.contains(role))
            throw new RI0Exception("AddActiveRole : The role is not a member of the ROLES data set!");
        if (!SESSIONS.contains(session))
            throw new RI0Exception("AddActiveRole : The session is not a member of the SESSIONS data set!");        
        if (!AuthorizedUsers(role).contains(user))
            throw new RI0Exception("AddActiveRole : The role is not authorized for the user!");                    
        if (!user_sessions.get(user).contains(session))
            throw new RI0Exception("AddActiveRole : The session is not owned by the user!");        
        if (session_roles.get(session).contains(role))
            throw new RI0Exception("AddActiveRole : The role has already been an active role in the session!");
        session_roles.get(session).add(role);
        if (checkOnSession(session)) {
            session_roles.get(session).remove(role);
            throw new RI0Exception("AddActiveRole : The old active role set completed with the role to be activated violates the DSD constraints!");            
        }
    }    
    
    
    /**
     * Returns a new list of set names, in HashMap order.
     */
    public List DsdRoleSets() throws RI0Exception {
        ArrayList result = new ArrayList();
        result.addAll(DSD.keySet());
        return result;
    }
    
    
    /**
     * Returns a copy of the role set held by the constraint.
     */
    public Set DsdRoleSetRoles(String set_name) throws RI0Exception {
        if (!DSD.keySet().contains(set_name))
            throw new RI0Exception("DsdRoleSetRoles : The DSD role set doesn't exist!");
        return (dsd_set(set_name));
    }
    
    
    public int DsdRoleSetCardinality(String set_name) throws RI0Exception {
        if (!DSD.keySet().contains(set_name))
            throw new RI0Exception("DsdRoleSetCardinality : The DSD role set does not exist!");
        return (dsd_card(set_name));
    }
    
    
    // Internal management methods
    
    protected Set dsd_set(String name) {
        return (((Dynamic_Separation_of_Duty)DSD.get(name)).getRoleSet());
    }
    
    protected int dsd_card(String name) {
        return (((Dynamic_Separation_of_Duty)DSD.get(name)).getCardinality());
    }    
    
    /**
     * Returns true at the first session and set pair where the session's active roles include at
     * least the set's cardinality of its members. With no sessions or no sets, the result is
     * false.
     */
    protected boolean checkDSDs() {
        boolean result = false;
        Iterator i = SESSIONS.iterator();
        while (i.hasNext()) {
            Set temproles = SessionRoles((ISession)i.next());
            Iterator j = DSD.keySet().iterator();
            while (j.hasNext()) {
                // A fresh copy is made for each set, because retainAll shrinks it and each set
                // must be intersected with the full active-role set.
                HashSet tempset = new HashSet(temproles);
                String tempname = (String)j.next();
                tempset.retainAll(dsd_set(tempname));
                // For example, active roles {A, B, C} against set {A, B, D} with cardinality 2
                // give the intersection {A, B}, whose size 2 counts as a violation.
                if (tempset.size() >= dsd_card(tempname)) {
                    result = true;
                    break;
                }
            }
            if (result == true) break;
        }
        return result;    
    }
    
    
    /**
     * Tests one named set against every session, stopping at the first violation.
     */
    protected boolean checkDSD(String dsd_name) {
        boolean result = false;
        Iterator i = SESSIONS.iterator();
        while (i.hasNext()) {
            Set temproles = SessionRoles((ISession)i.next());
            temproles.retainAll(dsd_set(dsd_name));
            if (temproles.size() >= dsd_card(dsd_name)) {
                result = true;
                break;
            }
        }
        return result;    
    }
    
    
    /**
     * Tests one session against every DSD set; CreateSession and AddActiveRole use it because they
     * change only that session's roles.
     */
    protected boolean checkOnSession(ISession session) {
        boolean result = false;
        Set temproles = SessionRoles(session);
        Iterator i = DSD.keySet().iterator();
        while (i.hasNext()) {
            HashSet tempset = new HashSet(temproles);
            String tempname = (String)i.next();
            tempset.retainAll(dsd_set(tempname));
            if (tempset.size() >= dsd_card(tempname)) {
                result = true;
                break;
            }
        }
        return result;
    }
    
    
    /**
     * Tests one set against one session, returning true when the session holds the set's
     * cardinality or more of its roles.
     */
    protected boolean checkDSDOnSession(String dsd_name, ISession session) {
        boolean result = false;
        Set temproles = SessionRoles(session);
        temproles.retainAll(dsd_set(dsd_name));
        if (temproles.size() >= dsd_card(dsd_name)) {
            result = true;
        }
        return result;
    }    
    
}
