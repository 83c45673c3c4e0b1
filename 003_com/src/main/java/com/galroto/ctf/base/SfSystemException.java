/*
 * The four constructors mirror RuntimeException's, so a failure can carry a message, a cause, both
 * or neither.
 */
package com.galroto.ctf.base;

/**
 * Unchecked failure of the server itself, often wrapping a checked cause.
 */
public class SfSystemException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SfSystemException() {
    }

    public SfSystemException(String message) {
        super(message);
    }

    /**
     * With only a cause, the message becomes the cause's toString(), as Throwable does.
     */
    public SfSystemException(Throwable cause) {
        super(cause);
    }

    public SfSystemException(String message, Throwable cause) {
        super(message, cause);
    }
}
