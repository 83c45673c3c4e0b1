/*
 * Passes the caller's message straight to SfApplicationException and adds no state.
 */
package com.jalvinex.sf.server.services.application;

import com.galroto.ctf.base.SfApplicationException;

/**
 * An application could not be copied from a template project.
 */
public class ApplicationTemplatingException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public ApplicationTemplatingException(String message) {
        super(message);
    }
}
