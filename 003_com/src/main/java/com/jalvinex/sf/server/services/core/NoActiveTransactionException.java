/*
 * Carries only a message text to the base exception and adds no state of its own.
 */
package com.jalvinex.sf.server.services.core;

import com.galroto.ctf.base.SfApplicationException;

/**
 * No transaction is active on this thread.
 */
public class NoActiveTransactionException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    /**
     * The text is passed through unchanged; the caller decides what it says.
     */
    public NoActiveTransactionException(String message) {
        super(message);
    }
}
