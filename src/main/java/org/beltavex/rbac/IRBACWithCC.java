package org.beltavex.rbac;

import java.util.List;

/*
RBAC_with_CC是RBAC_0的扩展（即继承关系）。
*/
public interface IRBACWithCC extends ICoreRBAC
{
    // 添加基数约束
    public void AddCardinalityConstraint( String cc_name,
    								IRole role, int card )
        throws RBACException ;

    // 撤销基数约束
    public void DeleteCardinalityConstraint( String cc_name )
        throws RBACException ;

    // 设置基数约束的基数
    public void SetCardinalityOfCC ( String cc_name, int n )
        throws RBACException ;

	// 列出所有基数约束
    public List ListCC( )
        throws RBACException ;

	// 给出所查询的基数约束的基数
    public int CCCardinality( String cc_name )
        throws RBACException ;
	        
    // 给出所查询的基数约束的角色
	public IRole CCRole(String cc_name)
        throws RBACException ;
}
