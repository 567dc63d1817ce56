package org.beltavex.rbac.ri0;

import java.util.Iterator;

import org.beltavex.rbac.IHierarchicalRBAC;
import org.beltavex.rbac.IRole;
import org.beltavex.rbac.ISession;
import org.beltavex.rbac.IUser;

/**
 * <p>Title: GeneralHierarchicalRBAC</p>
 * <p>Description: This class implement the RBAC model with user-role assignment
 * relation (UA), permission-role assignment relation (PA), a General
 * Role Hierarchy relation (RH), and user sessions (with user-session
 * assignment relation (UsA), and session-role assignment relation (SA)).</p>
 * @extends CoreRBAC
 * @implements IHierarchicalRBAC
 */

public class GeneralHierarchicalRBAC extends CoreRBAC
    implements IHierarchicalRBAC {
  /**
   * The role-role pair data set stands for the immediate inheritance relation.
   */
  protected RRPairs ImmediateInheritance;

  /**
   * Constructor
   */
  public GeneralHierarchicalRBAC() {
    super();
    // The hierarchy starts empty, so at first each role is its own only ascendant and descendant.
    ImmediateInheritance = new RRPairs();
  }

  /**
   * Establish an immediate inheritance relationship.
   * ImmediateInheritance is a binary relation between ROLES x ROLES, inwhich
   * r_desc being a descendant of r_asc means that all permissions available to
   * r_asc are also available to r_desc and all users assigned to r_desc are
   * also authorized for r_asc.
   * @param r_asc IRole -- The first argument of the ImmediateInheritance
   *                           relation, being an ascendant of r_desc
   * @param r_desc IRole -- The second argument of the ImmediateInheritance
   *                             relation, being a descendant of r_asc
   * @return void
   */
  public void AddInheritance(IRole r_asc, IRole r_desc) throws RI0Exception {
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
    // The same ascendant-descendant pair cannot be stored twice.
    if (ImmediateInheritance.contains(new RRPair(r_asc, r_desc))) {
      throw new RI0Exception("AddInheritance : This immediate inheritance"
                             + " relationship has already existed!");
    }
    // If r_asc is already reachable below r_desc, the new edge would close a cycle. Refusing it
    // keeps the hierarchy acyclic, which the recursive GetAscendants and GetDescendants depend on
    // to terminate.
    if (GetDescendants(r_desc).contains(r_asc)) {
      throw new RI0Exception(
          "AddInheritance : The argument r_desc is an ascendant of the "
          + "argument r_asc!");
    }
    // The pair is stored as (ascendant, descendant). GetAscendants and GetDescendants read the
    // first and second elements in that order.
    ImmediateInheritance.add(new RRPair(r_asc, r_desc));
  }

  /**
   * Delete an immediate inheritance relationship.
   * @param r_asc IRole -- The ascendant role of the inheritance relation
   * @param r_desc IRole -- The descendant role of the inheritance relation
   * @return void
   */
  public void DeleteInheritance(IRole r_asc, IRole r_desc) throws RI0Exception {
    if (!ROLES.contains(r_asc)) {
      throw new RI0Exception(
          "DeleteInheritance : The ascendant role is not a member of the "
          + "ROLES data set!");
    }
    if (!ROLES.contains(r_desc)) {
      throw new RI0Exception(
          "DeleteInheritance : The descendant role is not a member of the "
          + "ROLES data set1");
    }
    if (!ImmediateInheritance.contains(new RRPair(r_asc, r_desc))) {
      throw new RI0Exception("DeleteInheritance : This specified immediate "
                             + "inheritance relationship does not exist!");
    }
    // delete
    ImmediateInheritance.remove(new RRPair(r_asc, r_desc));
    // remove sessions which no longer satisfy the activation constraint
    Session_Roles tempsrs = session_roles.cloneWithType();
    Iterator i = tempsrs.keySet().iterator();
    while (i.hasNext()) {
      ISession tempsession = (ISession) i.next();
      IUser tempuser = sumap.get(tempsession);
      // A session ends if any of its active roles is no longer authorized for its owner.
      if (!this.AuthorizedRoles(tempuser).containsAll(
          tempsrs.get(tempsession).getTheSet())) {
        // The session object is terminated before it is removed from the model.
        tempsession.terminate();
        DeleteSession(tempuser, tempsession);
      }
    }
  }

  /**
   * Add an ascendant role of the argument role
   * @param r_asc IRole -- The ascendant role to be added
   * @param r_desc IRole
   * @return void
   */
  public void AddAscendant(IRole r_asc, IRole r_desc) throws RI0Exception {
    // AddRole runs first so the new ascendant is in ROLES before AddInheritance checks membership.
    // If AddInheritance then throws, the role stays added.
    this.AddRole(r_asc);
    this.AddInheritance(r_asc, r_desc);
  }

  /**
   * Add a descendant role of the argument role
   * @param r_asc IRole
   * @param r_desc IRole
   * @return void
   */
  public void AddDescendant(IRole r_asc, IRole r_desc) throws RI0Exception {
    // AddRole runs first so the new descendant is in ROLES before AddInheritance checks
    // membership. If AddInheritance then throws, the role stays added.
    this.AddRole(r_desc);
    this.AddInheritance(r_asc, r_desc);
  }

  /**
   * DeleteRole : Override the DeleteRole method in CoreRBAC
   * @param role IRole -- The RBAC_ROLE to be deleted
   * @return void
   * @see org.beltavex.rbac.ri0.CoreRBAC#DeleteRole(org.beltavex.rbac.IRole)
   */
  public void DeleteRole(IRole role) throws RI0Exception {
    // step 1: Check of the input argument.

    // 'the input role is a member fo the ROLES data set' must be satisfied
    if (!ROLES.contains(role)) {
      throw new RI0Exception(
          "DeleteRole : The role to be deleted is not a member of "
          + "the ROLES data set!");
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
    // The session sweep runs after the role is gone, so AuthorizedRoles already reflects the
    // deletion.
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
   * CreateSession : Override the CreateSession in CoreRBAC
   * @param user IUser -- The owning user of the new session
   * @param ars Set -- An initial set of the active roles in the session
   *                   as a set of IRole objects
   * @param session ISession -- The new session to be created
   * @return void
   */
  public void CreateSession(IUser user, java.util.Set ars,
                            ISession session) throws RI0Exception {
    // check the user
    if (!USERS.contains(user)) {
      throw new RI0Exception(
          "CreateSession : The owner of the session to be created is "
          + "not a member of the USERS data set!");
    }
    // check ars is the subset of authorized roles of the user
    Roles temproles = new Roles();
    // The authorized roles are every assigned role plus all of its ascendants. An empty ars always
    // passes this check.
    for (Iterator i = this.UA.iterator(); i.hasNext(); ) {
      URPair tempurpair = (URPair) i.next();
      if (tempurpair.getUser().equals(user)) {
       temproles.addAll(this.GetAscendants(tempurpair.getRole()));
      }
    }
    // Every requested active role must be among the authorized roles. A single unauthorized role
    // rejects the whole request.
    if (!temproles.containsAll(ars)) {
      throw new RI0Exception(
          "CreateSession : The active role set for the session "
          + "to be created is not a subset of the roles authorized for that "
          + "user!");
    }
    // check the new session
    if (SESSIONS.contains(session)) {
      throw new RI0Exception(
          "CreateSession : The session has already been a member of "
          + "the SESSIONS data set!");
    }

    // add the session into SESSIONS
    SESSIONS.add(session);
    // update user_sessions
    user_sessions.get(user).add(session);
    // update session_roles
    session_roles.put(session, new Roles(ars));
    // update sumap
    sumap.put(session, user);
  }

  /**
   * Add an active role into a user session
   * @param user IUser
   * @param session ISession
   * @param role IRole -- The new active role to be added
   * @return void
   */
  public void AddActiveRole(IUser user, ISession session, IRole role) throws RI0Exception {
    // Check all the args
    if(!USERS.contains(user)) {
      throw new RI0Exception("AddActiveRole : The user is not a member of the USERS data set!");
    }
    if(!SESSIONS.contains(session)) {
      throw new RI0Exception("AddActiveRole : The session is not a member of the SESSIONS data set!");
    }
    if(!ROLES.contains(role)) {
      throw new RI0Exception("AddActiveRole : The role is not a member of the ROLES data set!");
    }
    // The session should belongs to the user
    if(!this.user_sessions.get(user).contains(session)) {
      throw new RI0Exception("AddActiveRole : The session is not owned by the user!");
    }
    // The role should be authorized for the user
    if(!this.AuthorizedUsers(role).contains(user)) {
      throw new RI0Exception("AddActiveRole : The user is not authorized for that role!");
    }
    // The role should not be an active role
    if(this.session_roles.get(session).contains(role)) {
      throw new RI0Exception("AddActiveRole : The role has already been an active role in the session!");
    }
    // Update session_roles
    this.session_roles.get(session).add(role);
  }

  /**
   * Get all the authorized users for a role, notice that all the users assigned
   * to a descendant of the role could be indirectly assigned to the role.
   * @param role IRole -- Argument RBAC_ROLE to be specified to get all the
   *                           authorized users for that role
   * @return Set
   */
  public java.util.Set AuthorizedUsers(IRole role) throws RI0Exception {
    // Check the argument role
    if(!ROLES.contains(role)) {
      throw new RI0Exception("AuthorizedUsers : The role is not a member"
                                 + " of the ROLES data set!");
    }
    // Get all the descendants of the role
    Roles temproles = GetDescendants(role);
    // All the assigned_users of the descendants of the role
    // are the result
    java.util.HashSet result = new java.util.HashSet();
    for(Iterator i = temproles.iterator(); i.hasNext(); ) {
      result.addAll(AssignedUsers((IRole) i.next()));
    }
    return result;
  }

  /**
   * Get all the roles authorized for a user (directly or indirectly)
   * @param user IUser
   * @return Set
   */
  public java.util.Set AuthorizedRoles(IUser user) throws RI0Exception {
    // args check
    if(!USERS.contains(user)) {
      throw new RI0Exception("AuthorizedRoles : The user is not a member of "
                             + "the USERS data set!");
    }
    // get the direct authorized roles
    java.util.Set assigned_roles = AssignedRoles(user);
    // get all the ascendants of the assigned roles
    java.util.HashSet result = new java.util.HashSet();
    for(Iterator i = assigned_roles.iterator(); i.hasNext(); ) {
      // For each assigned role, all its ascendants are added, including the role itself.
      result.addAll(this.GetAscendants((IRole) i.next()).getTheSet());
    }
    return result;
  }

  /**
   * Get all the permissions synthesized to a role in the model, which is the
   * counterpart of operation AssignedPermissions in CoreRBAC. This method
   * differs from AssignedPermissions in that AssignedPermissions only returns
   * the permissions directly assigned to the role.
   * @param role IRole
   * @return Set
   */
  public java.util.Set RolePermissions(IRole role) throws RI0Exception {
    // args check
    if(!ROLES.contains(role)) {
      throw new RI0Exception("RolePermissions : The role is not a member "
                             + "of the ROLES data set!");
    }
    // traverse the whole inheritance hierarchy
    java.util.HashSet result = new java.util.HashSet();
    Roles temproles = GetAscendants(role);
    for(Iterator i = temproles.iterator(); i.hasNext(); ) {
      // super.RolePermissions is used so that each ascendant contributes only its own
      // non-inherited permissions. This avoids walking the hierarchy again for each ascendant.
      result.addAll(super.RolePermissions(((IRole) i.next())));
    }
    return result;
  }

  /**
   * Get all the permissions authorized for a user (directly or indirectly)
   * @param user IUser
   * @return Set
   */
  public java.util.Set UserPermissions(IUser user) throws RI0Exception {
    // args check
    if(!USERS.contains(user)) {
      throw new RI0Exception("UserPermissions : The user is not a member of "
                             + "the USERS data set!");
    }
    // traverse all the roles authorized for the user
    java.util.HashSet result = new java.util.HashSet();
    java.util.Set temproles = this.AuthorizedRoles(user);
    for(Iterator i = temproles.iterator(); i.hasNext(); ) {
      // The authorized role set is already closed under ascendants, so the base per-role lookup is
      // enough here.
      result.addAll(super.RolePermissions(((IRole) i.next())));
    }
    return result;
  }

  /**
   * Get all the permissions on the objects for a subject through the roles
   * currently activated by the subject in its session
   * @param session ISession --The specified session of the subject
   * @return Set
   */
  public java.util.Set SessionPermissions(ISession session)
      throws RI0Exception {
    java.util.HashSet result = new java.util.HashSet();
    java.util.Set temproles = this.SessionRoles(session);
    for(Iterator i = temproles.iterator(); i.hasNext(); ) {
      IRole temprole = (IRole) i.next();
      // This calls the hierarchical RolePermissions, so every active role brings in all the
      // permissions it inherits.
      result.addAll(this.RolePermissions(temprole));
    }
    return result;
  }

  /**
   * Since ImmediateInheritance records the immediate inheritance relationship
   * between roles, we should get all the inheritance information via recursive
   * algorithms.
   * @param role IRole -- The role to be specified
   * @return Set -- All the roles (including the role itself) that are ascendants
   *                of the role
   */
  protected Roles GetAscendants(IRole role) throws RI0Exception {
    // the result set
    Roles result = new Roles();
    // The role is added to its own result, so the result is never empty even for a role with no
    // ascendants.
    result.add(role);

    // get all the ascendants of the role
    Iterator i = this.ImmediateInheritance.iterator();
    while(i.hasNext()) {
      RRPair temprrpair = (RRPair) i.next();
      if(temprrpair.getSecond().equals(role)) {
        result.add(temprrpair.getFirst());
        // This recursion terminates only because AddInheritance refuses cycles. A shared ascendant
        // reached by two paths is visited twice, but the set holds it once.
        result.addAll(this.GetAscendants(temprrpair.getFirst()));
      }
    }
    return result;
  }

  /**
   * Get all the descendants of the role
   * @param role IRole -- The role to be specified
   * @return Set -- All the roles (including the role itself) that are
   *                descendants of the role
   */
  protected Roles GetDescendants(IRole role) throws RI0Exception {
    // the result set
    Roles result = new Roles();
    // The role is added to its own result, so the result is never empty even for a role with no
    // descendants.
    result.add(role);

    // get all the descendants of the role
    Iterator i = this.ImmediateInheritance.iterator();
    while(i.hasNext()) {
      RRPair temprrpair = (RRPair) i.next();
      if(temprrpair.getFirst().equals(role)) {
        result.add(temprrpair.getSecond());
        // This recursion terminates only because AddInheritance refuses cycles.
        result.addAll(this.GetDescendants(temprrpair.getSecond()));
      }
    }
    return result;
  }

  /**
   * Get the immediate ascendants a the specified role
   * @param role IRole
   * @return Set
   */
  public java.util.Set GetImmediateAscendants(IRole role) throws RI0Exception {
    // result
    java.util.HashSet result = new java.util.HashSet();

    // traverse
    Iterator i = this.ImmediateInheritance.iterator();
    while(i.hasNext()) {
      RRPair temprrpair = (RRPair) i.next();
      if(temprrpair.getSecond().equals(role)) {
        result.add(temprrpair.getFirst());
      }
    }
    return result;
  }

  /**
   * Get the immediate descendants a the specified role
   * @param role IRole
   * @return Set
   */
  public java.util.Set GetImmediateDescendants(IRole role) throws RI0Exception {
    // result
    java.util.HashSet result = new java.util.HashSet();

    // traverse
    Iterator i = this.ImmediateInheritance.iterator();
    while(i.hasNext()) {
      RRPair temprrpair = (RRPair) i.next();
      if(temprrpair.getFirst().equals(role)) {
        result.add(temprrpair.getSecond());
      }
    }
    return result;
  }

}
