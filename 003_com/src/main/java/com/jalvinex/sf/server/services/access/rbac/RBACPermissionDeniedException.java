/*
 * Passes the caller's message to SfApplicationException and adds no fields of its own.
 */
package com.jalvinex.sf.server.services.access.rbac;

import com.galroto.ctf.base.SfApplicationException;

/**
 * A role does not grant the permission asked for.
 */
public class RBACPermissionDeniedException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public RBACPermissionDeniedException(String message) {
        super(message);
    }
}
