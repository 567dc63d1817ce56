/*
 * Role type used as map key; unlike the others, not Comparable.
 */
package org.beltavex.rbac;

public interface IRole
{
	public String toString();
	public boolean equals( Object r );
	public int hashCode();
}
