/*
 * Exception used throughout this package for rejected operations, carrying only a message.
 */
package org.beltavex.rbac.ri0;

import org.beltavex.rbac.RBACException;

public class RI0Exception extends RBACException {
    
    public RI0Exception(String message) {
        super(message);
    }

}
