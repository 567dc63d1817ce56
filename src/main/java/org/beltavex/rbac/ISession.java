/*
 * Session type; CoreRBAC calls terminate before deleting a session.
 */
package org.beltavex.rbac;

public interface ISession extends Comparable
{
	public String toString();
	public boolean equals( Object s );
	public int hashCode();
	public boolean terminate();
}
