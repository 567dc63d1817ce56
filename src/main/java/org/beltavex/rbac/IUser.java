/*
 * User type that CoreRBAC matches in user-role pairs by equals.
 */
package org.beltavex.rbac;

public interface IUser extends Comparable
{
    public String toString();
    public boolean equals( Object o );
    public int hashCode();
}
