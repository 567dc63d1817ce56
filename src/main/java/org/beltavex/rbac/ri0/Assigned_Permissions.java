/*
 * Maps each role to the Permissions set granted to it, a per-role grouping of PA that CoreRBAC
 * keeps in step on every grant, revoke and delete. It wraps a raw HashMap and only adds typed
 * casts on put, get and remove, plus a copy that duplicates the map but shares its values.
 */
package org.beltavex.rbac.ri0;

import java.util.HashMap;
import java.util.Set;

import org.beltavex.rbac.IRole;

/*
* 角色到其已授权许可集（Permissions）的映射，即PA按角色的投影。
*/
public class Assigned_Permissions implements Cloneable
{
    /**
     * Raw map with IRole keys and Permissions values; only the typed methods below put into it.
     */
    private HashMap themap;

    public Assigned_Permissions()
    {
        themap = new HashMap();
    }

    // 向已分配许可集中加入一个键/值对
    public Permissions put( IRole key, Permissions value )
    {
        // Returns the set previously stored for the role, or null if the role had no entry, as
        // HashMap.put does.
        return (Permissions)(themap.put(key,value));
    }

    public Permissions get( IRole key )
    {
        return (Permissions)(themap.get(key));
    }

    public Permissions remove( IRole key )
    {
        return (Permissions)(themap.remove(key));
    }

    /**
     * Live key view: removing a role through it removes its entry here too.
     */
    public Set keySet()
    {
        return ( themap.keySet() );
    }

    public Set entrySet()
    {
        return ( themap.entrySet() );
    }
    
    // 浅复制：只复制映射本身，其中的Permissions对象仍然共享
    public Object clone()
        throws RI0Exception
    {
        try
        {
            Assigned_Permissions aps = (Assigned_Permissions)(super.clone());
            aps.themap = (HashMap)(themap.clone());
            return aps;
        }
        catch ( CloneNotSupportedException e )
        {
            throw new RI0Exception("Assigned_Permissions : Clone not supported!");
        }
    }

    public Assigned_Permissions cloneWithType()
        throws RI0Exception
    {
        return (Assigned_Permissions)(clone());
    }
}
