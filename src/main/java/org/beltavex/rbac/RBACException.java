/*
 * Carries only a message; no cause or error code is kept.
 */
package org.beltavex.rbac;

// RBAC操作的统一异常类型（非受检异常）
public class RBACException extends RuntimeException
{
    public RBACException( String message )
    {
        super(message);
    }
}
