package org.beltavex.rbac;

import java.util.List;
import java.util.Set;

/*
RBAC_with_SSD是RBAC_0的扩展（即继承关系）。
*/
public interface IRBACWithSSD extends ICoreRBAC
{
    // 创建SSD职责分离集
    public void CreateSsdSet ( String ssd_name, Set roles, int card )
        throws RBACException ;

    // 向SSD职责分离集添加一个或多个角色
    public void AddSsdRoleMember( String ssd_name, IRole role )
        throws RBACException ;

    // 从SSD职责分离集撤销一个或多个角色
    public void DeleteSsdRoleMember( String ssd_name, IRole role )
        throws RBACException ;

    // 撤销SSD职责分离集
    public void DeleteSsdSet( String ssd_name )
        throws RBACException ;

    // 设置SSD职责分离集的基数
    public void SetSsdSetCardinality( String ssd_name, int card )
        throws RBACException ;

    // 显示所有的SSD职责分离集
    public List SsdRoleSets( )
        throws RBACException ;

    // 显示所查询的SSD职责分离集中所有的角色
    public Set SsdRoleSetRoles( String ssd_name )
        throws RBACException ;

    // 显示所查询的SSD职责分离集的基数
    public int SsdRoleSetCardinality( String ssd_name )
        throws RBACException ;
}
