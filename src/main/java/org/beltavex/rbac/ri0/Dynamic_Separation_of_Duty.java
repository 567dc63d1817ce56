package org.beltavex.rbac.ri0;

import org.beltavex.rbac.IRole;

/**
 * <p>Title: Dynamic_Separation_of_Duty</p>
 * <p>Description: This data structure contains the Dynamic_Separation_of_Duty
 * relation state in the NIST RBAC Model.</p>
 * <p>A Dynamic_Separation_of_Duty is a 3-tuple (name, role_set, cardinality).
 * name is a string to identify this Dynamic_Separation_of_Duty, which is
 * unique to other Dynamic_Separation_of_Duties in the RBAC model. role_set is a
 * set of roles. cardinality is the least number of elements that cannot all be
 * activated in a session at once. 2 <= cardinality <= size of role_set.</p>
 */

public class Dynamic_Separation_of_Duty extends Object {
  /**
   * The name is set once in the constructor and has no setter, so it stays fixed for the life of
   * the object.
   */
  private String name;
  /**
   * This is a private copy of the role set. Callers only get clones, so outside code can change it
   * only through addRole and removeRole.
   */
  private java.util.HashSet role_set;
  private int cardinality;

  /**
   * Constructor
   * @param arg_name String -- DSOD name
   * @param arg_set Set -- Role set of this DSOD
   * @param arg_card int -- Cardinality of this DSOD
   */
  public Dynamic_Separation_of_Duty(String arg_name, java.util.Set arg_set,
                                    int arg_card) throws RI0Exception{
    if (arg_name == null || arg_set == null) {
      throw new RI0Exception(
          "Dynamic_Separation_of_Duty : Arguments null error!");
    }
    // This enforces 2 <= cardinality <= size of role_set. For example, with three roles the
    // allowed values are 2 and 3, and an empty or one-role set always fails.
    if (arg_card < 2 || arg_card > arg_set.size()) {
      throw new RI0Exception(
          "Dynamic_Separation_of_Duty : Argument arg_card is out of the boundary!");
    }
    name = arg_name;
    // The roles are copied into a new set, so later changes to arg_set by the caller do not affect
    // this DSOD.
    role_set = new java.util.HashSet();
    role_set.addAll(arg_set);
    cardinality = arg_card;
  }

  /**
   * Get the name of the DSOD
   * @return String -- Name of this DSOD
   */
  public String getName() {
    return name;
  }

  /**
   * Get the role set of the DSOD
   * @return Set -- The role set of this DSOD
   */
  public java.util.Set getRoleSet() {
    // This returns a clone, so a caller that edits the returned set leaves the stored roles
    // unchanged.
    return (java.util.HashSet) role_set.clone();
  }

  /**
   * Add a role to the role set of the DSOD
   * @param role IRole -- The role being added
   * @return boolean -- Whether the role set changes as the result of adding
   */
  public boolean addRole(IRole role) {
    // Adding a role never breaks the cardinality bound, because the size of the set can only grow
    // or stay the same.
    return role_set.add(role);
  }

  /**
   * Delete a role from the role set of the DSOD
   * @param role IRole -- The role being deleted
   * @return boolean -- Whether the role set changes as the result of deleting
   * @throws RI0Exception -- If the cardinality of the DSOD is NOT less than the
   *                         size of the role set before deleting
   */
  public boolean removeRole(IRole role) {
    // Removing a role is refused when cardinality equals the set size. For example, with
    // cardinality 3 and three roles, one removal would leave cardinality larger than the set. The
    // check runs even if the role is not in the set.
    if (cardinality >= this.role_set.size()) {
      throw new RI0Exception(
          "Dynamic_Separation_of_Duty : The current cardinality is too large!");
    }
    else {
      return role_set.remove(role);
    }
  }

  /**
   * Get the cardinality of the DSOD
   * @return int -- The cardinality of the DSOD
   */
   public int getCardinality() {
     return cardinality;
   }

  /**
   * Set the cardinality of the DSOD
   * @param card int -- The new cardinality of the DSOD
   * @return int -- The old cardinality of the DSOD
   * @throws RI0Exception -- If card is NOT between 2 and
   *                         the size of the role set of the DSOD, inclusively
   */
   public int setCardinality(int card) {
     // The new value must lie in the range 2..size of the role set, the same range the constructor
     // checks. The old value is returned so a caller can put it back.
     if(card >= 2 && card <= role_set.size()) {
       int result = cardinality;
       cardinality = card;
       return result;
     }
     else {
       throw new RI0Exception(
           "Dynamic_Separation_of_Duty : The argument card is out of range!");
     }
   }
}
