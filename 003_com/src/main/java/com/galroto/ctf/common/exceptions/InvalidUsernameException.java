/*
 * Checked failure whose whole message comes from the caller, passed to SfApplicationException
 * unchanged.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * No user has the given name.
 */
public class InvalidUsernameException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public InvalidUsernameException(String message) {
        super(message);
    }
}
