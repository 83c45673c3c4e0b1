/*
 * Checked failure whose message is built from the object's id.
 */
package com.galroto.ctf.common.exceptions;

import com.galroto.ctf.base.SfApplicationException;

/**
 * The object was changed since the version the caller holds.
 */
public class VersionMismatchException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public VersionMismatchException(String objectId) {
        // For id "42" the message reads "version mismatch for 42".
        super("version mismatch for " + objectId);
    }
}
