package org.beltavex.rbac.ri0;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.beltavex.rbac.IPermission;
import org.beltavex.rbac.IRole;
import org.beltavex.rbac.ISession;
import org.beltavex.rbac.IUser;

/**
 * The tests' own caller-side element: one named object that serves as a user, role, permission or
 * session, and counts how often the library terminates it.
 */
public class Element implements IUser, IRole, IPermission, ISession
{
    private final String name;
    int terminations;

    public Element( String name )
    {
        this.name = name;
    }

    public String toString()
    {
        return name;
    }

    public boolean equals( Object o )
    {
        // Equality by name only, so the library's sets treat equal names as one element.
        return o instanceof Element && name.equals(((Element)o).name);
    }

    public int hashCode()
    {
        return name.hashCode();
    }

    public int compareTo( Object o )
    {
        return name.compareTo(o.toString());
    }

    public boolean terminate()
    {
        // Counts every call, so tests can assert a session was ended exactly once.
        terminations++;
        return true;
    }

    static Set set( Object... items )
    {
        return new HashSet(Arrays.asList(items));
    }
}
