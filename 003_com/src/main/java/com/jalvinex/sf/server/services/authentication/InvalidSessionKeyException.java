/*
 * Passes the caller's message to SfApplicationException unchanged and keeps no session key itself.
 */
package com.jalvinex.sf.server.services.authentication;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The session key is unknown or has expired.
 */
public class InvalidSessionKeyException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public InvalidSessionKeyException(String message) {
        super(message);
    }
}
