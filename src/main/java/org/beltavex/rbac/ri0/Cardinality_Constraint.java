/*
 * Holds a named cardinality limit on one role: name and role are fixed at construction and must be
 * non-null, and the cardinality must stay a positive integer.
 */
package org.beltavex.rbac.ri0;

import org.beltavex.rbac.IRole;

public class Cardinality_Constraint
{
    private String cc_name ;
    private IRole cc_role ;
    private int cc_card ;

    public Cardinality_Constraint( String name, IRole role, int n)
        throws RI0Exception
    {
        if(name == null || role == null)
        {
            throw new RI0Exception("Cardinality_Constraint : Arguments null error1");
        }

        // 基数n必须是正整数
        if(n <= 0)
        {
            throw new RI0Exception("Cardinality_Constraint : The argument n is out of range!");
        }

        cc_name = name;
        cc_role = role;
        cc_card = n;
    }

    public String getName()
    {
        return cc_name;
    }

    public IRole getRole()
    {
        return cc_role;
    }

    public int getCardinality()
    {
        return cc_card;    
    }
    
    /**
     * Rejects the same values as the constructor, stores n and returns the old cardinality: with 3
     * stored, setCardinality(5) returns 3 and leaves 5.
     */
    public int setCardinality(int n)
    {
        if(n <= 0)
        {
            throw new RI0Exception("Cardinality_Constraint : The argument n is out of range!");
        }
        
        int result = cc_card;
        cc_card = n;
        return result;
    }

}
