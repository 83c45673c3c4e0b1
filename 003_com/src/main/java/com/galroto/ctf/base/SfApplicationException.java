/*
 * Base of the failures in the exceptions package; the constructors pass message and cause straight
 * to Exception, and subclasses fix or take the message.
 */
package com.galroto.ctf.base;

/**
 * Checked failure that a caller of the server is expected to handle.
 */
public class SfApplicationException extends Exception {
    private static final long serialVersionUID = 1L;

    public SfApplicationException() {
    }

    public SfApplicationException(String message) {
        super(message);
    }

    public SfApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
