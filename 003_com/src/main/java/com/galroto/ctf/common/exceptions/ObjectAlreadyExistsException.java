/*
 * Checked failure for a taken name or title, with the caller's message passed to
 * SfApplicationException unchanged.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * An object with that name or title exists already.
 */
public class ObjectAlreadyExistsException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public ObjectAlreadyExistsException(String message) {
        super(message);
    }
}
