/*
 * Maps each role to the Users assigned to it, a per-role grouping of UA that CoreRBAC updates
 * whenever a user-role pair is added or removed. It is a typed wrapper over a raw HashMap with a
 * copy that shares the Users values.
 */
package org.beltavex.rbac.ri0;

import java.util.HashMap;
import java.util.Set;

import org.beltavex.rbac.IRole;

public class Assigned_Users implements Cloneable
{
    private HashMap themap;

    public Assigned_Users()
    {
        themap = new HashMap();
    }

    public Users put( IRole key, Users value )
    {
        // Returns the previous Users set for the role, or null when the role was not yet a key.
        return (Users)(themap.put(key,value));
    }

    public Users get( IRole key )
    {
        return (Users)(themap.get(key));
    }

    public Users remove( IRole key )
    {
        return (Users)(themap.remove(key));
    }

    public Set keySet()
    {
        return ( themap.keySet() );
    }

    public Set entrySet()
    {
        return ( themap.entrySet() );
    }

    /**
     * Copies only the map; both copies point to the same Users sets.
     */
    public Object clone()
        throws RI0Exception
    {
        try
        {
            Assigned_Users aus = (Assigned_Users)(super.clone());
            aus.themap = (HashMap)(themap.clone());
            return aus;
        }
        catch ( CloneNotSupportedException e )
        {
            throw new RI0Exception("Assigned_Users : Clone not supported!");
        }
    }

    public Assigned_Users cloneWithType()
        throws RI0Exception
    {
        return (Assigned_Users)(clone());
    }
}
