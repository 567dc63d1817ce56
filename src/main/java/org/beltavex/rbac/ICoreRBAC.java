package org.beltavex.rbac;

import java.util.Set;

// 主数据集和辅助数据集
public interface ICoreRBAC
{
    // 添加登录用户
    public void AddUser( IUser user )
        throws RBACException ;

    // 撤销登录用户
    public void DeleteUser( IUser user )
        throws RBACException ;
    
    // 添加角色
    public void AddRole( IRole role )
        throws RBACException ;
    
    // 撤销角色
    public void DeleteRole( IRole role )
        throws RBACException ;

    // 添加许可
    public void AddPermission( IPermission permission )
        throws RBACException ;

    // 撤销许可
    public void DeletePermission( IPermission permission )
        throws RBACException ;

    // 分配用户至角色
    public void AssignUser( IUser user , IRole role )
        throws RBACException ;

    // 去分配用户从角色
    public void DeassignUser( IUser user , IRole role )
        throws RBACException ;

    // 向角色授权许可
    public void GrantPermission( IPermission perm , IRole role )
        throws RBACException ;

    // 撤销角色的许可
    public void RevokePermission( IPermission perm , IRole role )
        throws RBACException ;

    // 创建会话
    public void CreateSession( IUser user , Set active_roles , ISession session )
        throws RBACException ;

    // 撤销会话
    public void DeleteSession( IUser user , ISession session )
        throws RBACException ;

    // 添加活性角色
    public void AddActiveRole( IUser user, ISession session, IRole role )
        throws RBACException;

    // 剔除活性角色
    public void DropActiveRole( IUser user , ISession session , IRole role )
        throws RBACException ;
    
    // 进行访问检查
    public boolean CheckAccess( ISession session , IPermission permission )
        throws RBACException ;
    
    // 显示某一角色的所有已分配用户
    public Set AssignedUsers( IRole role )
        throws RBACException ;

    // 显示某一用户的所有已分配角色
    public Set AssignedRoles( IUser user )
        throws RBACException ;

    // 显示某一角色的已授权许可
    public Set RolePermissions( IRole role )
        throws RBACException ;

    // 显示某一用户的已授权许可
    public Set UserPermissions( IUser user)
        throws RBACException ;

    // 显示某一会话的活性角色
    public Set SessionRoles( ISession session )
        throws RBACException ;

    // 显示某一会话的已授权许可
    public Set SessionPermissions ( ISession session )
        throws RBACException ;
}
