/*
 * Unchecked failure that always carries the fixed message "not implemented" and no cause.
 */
package com.galroto.ctf.base;

/**
 * The application does not offer this operation.
 */
public class MethodNotImplementedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MethodNotImplementedException() {
        super("not implemented");
    }
}
