/*
 * Checked failure whose only detail is the caller-given message, passed to SfApplicationException
 * unchanged.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The user may not do this.
 */
public class PermissionDeniedException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public PermissionDeniedException(String message) {
        super(message);
    }
}
