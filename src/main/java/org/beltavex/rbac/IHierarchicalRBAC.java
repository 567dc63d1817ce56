package org.beltavex.rbac;

import java.util.Set;

// 层级
public interface IHierarchicalRBAC extends ICoreRBAC
{
    // 向继承关系集添加角色对
    public void AddInheritance( IRole a_role, IRole d_role)
        throws RBACException;

    // 从继承关系集撤销角色对
    public void DeleteInheritance( IRole a_role, IRole d_role)
        throws RBACException;
    
    // 为某一角色添加父角色
    public void AddAscendant( IRole a_role, IRole role )
        throws RBACException;
    
    // 为某一角色添加子角色
    public void AddDescendant( IRole role, IRole d_role )
        throws RBACException;
    
    // 显示某一角色的所有已授权用户
    public Set AuthorizedUsers( IRole role )
        throws RBACException;

    // 显示某一用户的所有已授权角色
    public Set AuthorizedRoles( IUser user )
        throws RBACException;
}
