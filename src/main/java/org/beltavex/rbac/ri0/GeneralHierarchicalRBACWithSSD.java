package org.beltavex.rbac.ri0;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.beltavex.rbac.IRBACWithSSD;
import org.beltavex.rbac.IRole;
import org.beltavex.rbac.ISession;
import org.beltavex.rbac.IUser;

/**
 * <p>Title:GeneralHierarchicalRBACWithSSD </p>
 * <p>Description: This class implement a more generalized RBAC model with
 * UA, PA, GeneralRoleHierarchy and SSD</p>
 * @extends GeneralHierarchicalRBAC
 * @implements IRBACWithSSD
 */

public class GeneralHierarchicalRBACWithSSD extends GeneralHierarchicalRBAC
    implements IRBACWithSSD
{
  /**
   * The SSD relations
   */
  protected HashMap SSD;

  /**
   * Constructor
   */
  public GeneralHierarchicalRBACWithSSD() {
    super();
    // SSD constraints are kept by name. Each value is a Static_Separation_of_Duty.
    SSD = new HashMap();
  }

  /**
   * AssignUser : Override the AssignUser Method in GeneralHierarchicalRBAC to
   * satisfy SSD constraint
   * @param user IUser -- Add a user-role assignment relationship
   * @param role IRole
   * @return void
   */
  public void AssignUser(IUser user, IRole role) throws RI0Exception {
    // Check and update UA
    if(!USERS.contains(user)) {
    throw new RI0Exception("AssignUser : The user to be assigned is not a "
                             + "member of the USERS data set!");
    }
    if(!ROLES.contains(role)) {
    throw new RI0Exception("AssignUser : The role to be assigned to is not a "
                             + "member of the ROLES data set!");
    }
    if(UA.contains(new URPair(user, role))) {
    throw new RI0Exception("AssignUser : The user has already been assigned to "
                             + "the role!");
    }
    // The assignment is applied first and checked afterwards. If the check fails, the change is
    // undone before the exception is thrown, so the model is left unchanged.
    UA.add(new URPair(user, role));
    (assigned_users.get(role)).add(user);

    // Check SSD
    if(!this.checkSSDs()) {
      // remove the changes
      UA.remove(new URPair(user, role));
      // The rollback removes both the UA pair and the per-role user index entry, so the two stay
      // consistent.
      assigned_users.get(role).remove(user);
     throw new RI0Exception("AssignUser : If the user is assigned to the role,"
                            + " SSDs will be violated!");
    }

  }

  /**
   * Add an SSD role set
   * @param set_name String -- Name of the SSD role set
   * @param role_set Set -- Role set of name set_name
   * @param n int -- Cardinality of the SSD role set
   * @return void
   */
  public void CreateSsdSet(String set_name, Set role_set,
                           int n) throws RI0Exception {
    // check the name
    if(SSD.keySet().contains(set_name)) {
    throw new RI0Exception("CreateSsdSet : The name of the SSD set is "
                           + "already in use!");
    }
    // check the role set
    if(!ROLES.containsAll(role_set)) {
    throw new RI0Exception("CreateSsdSet : Not all the roles in the SSD set "
                           + "are memebers of the ROLES data set!");
    }
    // The Static_Separation_of_Duty constructor validates the cardinality against the role set.
    // The set is then stored and checked, and removed again if the check fails.
    SSD.put(set_name, new Static_Separation_of_Duty(set_name, role_set, n));
    // Then check SSD
    if(!this.checkSSD(set_name)) {
    // remove the changes
    SSD.remove(set_name);
    throw new RI0Exception("CreateSsdSet : The SSD constraint for the new "
                           + "role set is not satisfied!");
    }
  }

  /**
   * AddSsdRoleMember : Add a role to an SSD role set
   * @param role IRole -- The role to be added
   * @param set_name String -- The role set to be added to
   * @return void
   */
  public void AddSsdRoleMember(String set_name,
                               IRole role) throws RI0Exception {
    // check the name
    if(!SSD.keySet().contains(set_name)) {
    throw new RI0Exception("AddSsdRoleMember : The SSD role set doesn't "
                           + "exist!");
    }
    // check the role
    if(!ROLES.contains(role)) {
    throw new RI0Exception("AddSsdRoleMember : The role to be added is not a "
                           + "member of the ROLES data set!");
    }
    // check if the role has been a member of the SSD role set
    if(this.ssd_set(set_name).contains(role)) {
    throw new RI0Exception("AddSsdRoleMember : The role has already been a"
                           + " member of the SSD role set!");
    }
    // Add it to a Static_Separation_of_Duty
    ((Static_Separation_of_Duty)SSD.get(set_name)).addRole(role);
    // Then we should check if the cardinality constraint is satisfied
    if(!this.checkSSD(set_name)) {
      ((Static_Separation_of_Duty)SSD.get(set_name)).removeRole(role);
      throw new RI0Exception("AddSsdRoleMember : The SSD constraint will be "
                             + "violated after the addition of the role to the SSD set!");
    }
  }

  /**
   * Delete a role from the SSD role set
   * @param role IRole
   * @param set_name String
   * @return void
   */
  public void DeleteSsdRoleMember(String set_name,
                                  IRole role) throws RI0Exception {
    // check the arguments
    if(!SSD.keySet().contains(set_name)) {
    throw new RI0Exception("DeleteSsdRoleMember : The SSD role set doesn't "
                           + "exist!");
    }
    if(!this.ssd_set(set_name).contains(role)) {
    throw new RI0Exception("DeleteSsdRoleMember : The role to be removed is "
                           + "not a member of the SSD role set!");
    }
    // Cardinality must stay at most the new set size. For example, with cardinality 2 and two
    // roles, deleting one is refused.
    if(this.ssd_card(set_name) >= this.ssd_set(set_name).size()) {
    throw new RI0Exception("DeleteSsdRoleMember : The cardinality associated "
                           + "with the SSD role set is not less than the number of elements of "
                           + "the SSD role set!");
    }
    // Then delete
    ((Static_Separation_of_Duty)SSD.get(set_name)).removeRole(role);
  }

  /**
   * Delete an SSD role set
   * @param set_name String
   * @return void
   */
  public void DeleteSsdSet(String set_name) throws RI0Exception {
    // check arguments
    if(!SSD.keySet().contains(set_name)) {
    throw new RI0Exception("DeleteSsdSet : The SSD role set doesn't exist!");
    }
    // Then delete
    SSD.remove(set_name);
  }

  /**
   * SetSsdSetCardinality
   * @param set_name String
   * @param n int
   * @return void
   */
  public void SetSsdSetCardinality(String set_name,
                                   int n) throws RI0Exception {
    // check arguments
    if(!SSD.keySet().contains(set_name)) {
    throw new RI0Exception("SetSsdSetCardinality : The SSD role set doesn't "
                           + "exist!");
    }
    if(n < 2 || n > this.ssd_set(set_name).size()) {
    throw new RI0Exception("SetSsdSetCardinality : The new cardinality is "
                           + "out of range!");
    }
    // Then set
    int tempcard =
        ((Static_Separation_of_Duty)SSD.get(set_name)).setCardinality(n);
    // Check if SSD is satisfied
    if(!checkSSD(set_name)) {
    ((Static_Separation_of_Duty)SSD.get(set_name)).setCardinality(tempcard);
    throw new RI0Exception("SetSsdSetCardinality : The SSD constraint will be "
                           + "violated after setting the new cardinality!");
    }
  }

  /**
   * Override the AddInheritance in the GeneralHierarchicalRBAC class to satisfy
   * the SSD constraint
   * @param r_asc IRole
   * @param r_desc IRole
   * @return void
   */
  public void AddInheritance(IRole r_asc, IRole r_desc) throws RI0Exception {
    // step 1: Check if r_asc, r_desc are members of the ROLES data set
    if (!ROLES.contains(r_asc)) {
      throw new RI0Exception(
          "AddInheritance : The ascendant role is not a member of the "
          + "ROLES data set!");
    }
    if (!ROLES.contains(r_desc)) {
      throw new RI0Exception(
          "AddInheritance : The descendant role is not a member of the "
          + "ROLES data set1");
    }

    // step 2: Check if the inheritance relationship has already existed
    if (ImmediateInheritance.contains(new RRPair(r_asc, r_desc))) {
      throw new RI0Exception("AddInheritance : This immediate inheritance"
                             + " relationship has already existed!");
    }

    // step 3: check if the argument r_desc is an ascendant of the argument r_asc
    if (GetDescendants(r_desc).contains(r_asc)) {
      throw new RI0Exception(
          "AddInheritance : The argument r_desc is an ascendant of the "
          + "argument r_asc!");
    }

    // step 4: If all checks are passed, add the inheritance relation
    ImmediateInheritance.add(new RRPair(r_asc, r_desc));

    // step 5: check SSD constraint
    if(!this.checkSSDs()) {
      ImmediateInheritance.remove(new RRPair(r_asc, r_desc));
      throw new RI0Exception(
          "AddInheritance : The SSD constraints will be violated after "
          + "establishing the new inheritance!");
    }

  }

  /**
   * Override the DeleteRole in GeneralHierarchicalRBAC
   * @param role IRole
   * @return void
   */
  public void DeleteRole(IRole role) throws RI0Exception {
    // step 1: Check of the input argument.

    // 'the input role is a member fo the ROLES data set' must be satisfied
    if (!ROLES.contains(role)) {
      throw new RI0Exception(
          "DeleteRole : The role to be deleted is not a member of "
          + "the ROLES data set!");
    }

    // 'the input role can't be involved in an SSD' must be satisfied
    for(Iterator i = SSD.keySet().iterator(); i.hasNext(); ) {
      String tempkey = (String) i.next();
      if(this.ssd_set(tempkey).contains(role)) {
        throw new RI0Exception("DeleteRole : The role to be deleted is involved"
                               + " in an SSD!");
      }
    }

    // step 2: Update ImmediateInheritance
    // remove all the inheritance associated with the role to be deleted
    for (Iterator i = ImmediateInheritance.iterator(); i.hasNext(); ) {
      RRPair temprrpair = (RRPair) i.next();
      if (temprrpair.getFirst().equals(role) ||
          temprrpair.getSecond().equals(role)) {
        i.remove();
      }
    }

    // step 3: Update UA
    // remove all the UA associated with the role to be deleted
    for(Iterator i = UA.iterator(); i.hasNext(); ) {
      URPair temp = (URPair) i.next();
      if (temp.getRole().equals(role)) {
        i.remove();
      }
    }
    // meanwhile we should update assigned_users dataset
    assigned_users.remove(role);

    // step 4: Update PA
    // remove all the PA associated with the role to be deleted
    for (Iterator i = PA.iterator(); i.hasNext(); ) {
      PRPair temp = (PRPair) i.next();
      if (temp.getRole().equals(role)) {
        i.remove();
      }
    }
    // meanwhile we should update assigned_permissions dataset
    assigned_permissions.remove(role);

    // step 5: Delete the role
    // the final step, delete the role from ROLES
    ROLES.remove(role);

    // remove sessions which no longer satisfy the activation constraint
    Session_Roles tempsrs = session_roles.cloneWithType();
    // This sweep happens after all state changes, as in the parent class.
    Iterator i = tempsrs.keySet().iterator();
    while (i.hasNext()) {
      ISession tempsession = (ISession) i.next();
      IUser tempuser = sumap.get(tempsession);
      if (!this.AuthorizedRoles(tempuser).containsAll(
          tempsrs.get(tempsession).getTheSet())) {
        tempsession.terminate();
        DeleteSession(tempuser, tempsession);
      }
    }
  }

  /**
   * Get a list of names of SSD role sets
   * @return List
   */
  public List SsdRoleSets() throws RI0Exception {
    ArrayList result = new ArrayList();
    // The names are copied into a new list, so changes to the list do not affect SSD.
    result.addAll(this.SSD.keySet());
    return result;
  }

  /**
   * SsdRoleSetRoles : get all roles of an SSD role set
   * @param set_name String -- The name of the SSD role set
   * @return Set
   */
  public Set SsdRoleSetRoles(String set_name) throws RI0Exception {
    if(!SSD.keySet().contains(set_name)) {
    throw new RI0Exception(
        "SsdRoleSetRoles : The SSD role set doesn't exist!");
    }
    return this.ssd_set(set_name);
  }

  /**
   * Get the cardinality of an SSD role set
   * @param set_name String
   * @return int
   */
  public int SsdRoleSetCardinality(String set_name) throws RI0Exception {
    if(!SSD.keySet().contains(set_name)) {
    throw new RI0Exception(
        "SsdRoleSetCardinality : The SSD role set doesn't exist!");
    }
    return this.ssd_card(set_name);
  }

  /**
   * Get the set of roles of an ssd role set
   * @param name String
   * @return Set
   */
  protected Set ssd_set(String name) {
    return ((Static_Separation_of_Duty)SSD.get(name)).getRoleSet();
  }

  /**
   * Get the cardinality of an ssd role set
   * @param name String
   * @return int
   */
  protected int ssd_card(String name) {
    return ((Static_Separation_of_Duty)SSD.get(name)).getCardinality();
  }

  /**
   * Check if all the SSDs are satisfied in the model.
   * @return boolean
   */
  protected boolean checkSSDs() {
    boolean result = true;
    for(Iterator i = USERS.iterator(); i.hasNext(); ) {
      // An SSD is broken when a user's authorized roles hit at least cardinality roles of the set.
      // For example, with cardinality 2 and a set {A, B, C}, holding A and B breaks it.
      java.util.Set temproles = this.AuthorizedRoles((IUser)i.next());
      for(Iterator j = SSD.keySet().iterator(); j.hasNext(); ) {
        // A fresh copy is made for each SSD because retainAll shrinks the set.
        HashSet tempset = new HashSet(temproles);
        String tempname = (String)j.next();
        tempset.retainAll(this.ssd_set(tempname));
        if (tempset.size() >= this.ssd_card(tempname)) {
          result = false;
          break;
        }
      }
      if(!result) {
        break;
      }
    }
    return result;
  }

  /**
   * Check if the SSD ssd_name is satisfied in the model.
   * @param ssd_name String -- SSD name to be checked
   * @return boolean
   */
  protected boolean checkSSD(String ssd_name) {
    boolean result = true;
    for(Iterator i = USERS.iterator(); i.hasNext(); ) {
      java.util.Set temproles = this.AuthorizedRoles((IUser)i.next());
      // AuthorizedRoles returns a new set on each call, so trimming it here leaves the model
      // unchanged.
      temproles.retainAll(this.ssd_set(ssd_name));
      if(temproles.size() >= this.ssd_card(ssd_name)) {
        result = false;
        break;
      }
    }
    return result;
  }

}
