package org.beltavex.rbac;

import java.util.List;
import java.util.Set;

/*
RBAC_with_DSD是RBAC_0的扩展（即继承关系）。
*/
public interface IRBACWithDSD extends ICoreRBAC
{
    // 创建DSD职责分离集
    public void CreateDsdSet ( String dsd_name, Set roles, int card )
        throws RBACException ;

    // 向DSD职责分离集添加一个或多个角色
    public void AddDsdRoleMember( String dsd_name, IRole role )
        throws RBACException ;

    // 从DSD职责分离集撤销一个或多个角色
    public void DeleteDsdRoleMember( String dsd_name, IRole role )
        throws RBACException ;

    // 撤销DSD职责分离集
    public void DeleteDsdSet( String dsd_name )
        throws RBACException ;

    // 设置DSD职责分离集的基数
    public void SetDsdSetCardinality( String dsd_name, int card )
        throws RBACException ;

    // 显示所有的DSD职责分离集
    public List DsdRoleSets( )
        throws RBACException ;

    // 显示所查询的DSD职责分离集中所有的角色
    public Set DsdRoleSetRoles( String dsd_name )
        throws RBACException ;

    // 显示所查询的DSD职责分离集的基数
    public int DsdRoleSetCardinality( String dsd_name )
        throws RBACException ;
}
