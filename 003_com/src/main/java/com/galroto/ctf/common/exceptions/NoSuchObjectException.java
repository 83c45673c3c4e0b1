/*
 * Checked failure whose whole message comes from the caller, passed to SfApplicationException
 * unchanged.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The object asked for does not exist.
 */
public class NoSuchObjectException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public NoSuchObjectException(String message) {
        super(message);
    }
}
