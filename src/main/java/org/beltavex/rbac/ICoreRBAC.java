package org.beltavex.rbac;

import java.util.Set;

// 主数据集和辅助数据集
public interface ICoreRBAC
{
    // 添加登录用户：第1步
    public void AddUser( IUser user )
        throws RBACException ;

    // 撤销登录用户：第2步
    public void DeleteUser( IUser user )
        throws RBACException ;
    
    // 添加角色：第3步
    public void AddRole( IRole role )
        throws RBACException ;
    
    // 撤销角色：第4步
    public void DeleteRole( IRole role )
        throws RBACException ;

    // 添加许可：第5步
    public void AddPermission( IPermission permission )
        throws RBACException ;

    // 撤销许可：第6步
    public void DeletePermission( IPermission permission )
        throws RBACException ;

    // 分配用户至角色：第7步
    public void AssignUser( IUser user , IRole role )
        throws RBACException ;

    // 去分配用户从角色：第8步
    public void DeassignUser( IUser user , IRole role )
        throws RBACException ;

    // 向角色授权许可：第9步
    public void GrantPermission( IPermission perm , IRole role )
        throws RBACException ;

    // 撤销角色的许可：第10步
    public void RevokePermission( IPermission perm , IRole role )
        throws RBACException ;

    // 创建会话：第11步
    public void CreateSession( IUser user , Set active_roles , ISession session )
        throws RBACException ;

    // 撤销会话：第12步
    public void DeleteSession( IUser user , ISession session )
        throws RBACException ;

    // 添加活性角色：第13步
    public void AddActiveRole( IUser user, ISession session, IRole role )
        throws RBACException;

    // 剔除活性角色：第14步
    public void DropActiveRole( IUser user , ISession session , IRole role )
        throws RBACException ;
    
    // 进行访问检查：第15步
    public boolean CheckAccess( ISession session , IPermission permission )
        throws RBACException ;
    
    // 显示某一角色的所有已分配用户：第16步
    public Set AssignedUsers( IRole role )
        throws RBACException ;

    // 显示某一用户的所有已分配角色：第17步
    public Set AssignedRoles( IUser user )
        throws RBACException ;

    // 显示某一角色的已授权许可：第18步
    public Set RolePermissions( IRole role )
        throws RBACException ;

    // 显示某一用户的已授权许可：第19步
    public Set UserPermissions( IUser user)
        throws RBACException ;

    // 显示某一会话的活性角色：第20步
    public Set SessionRoles( ISession session )
        throws RBACException ;

    // 显示某一会话的已授权许可：第21步
    public Set SessionPermissions ( ISession session )
        throws RBACException ;
}
