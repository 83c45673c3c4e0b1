/*
 * Builds its message from the versioned object's string form. The object itself is not kept on the
 * exception.
 */
package com.jalvinex.sf.common.util;

import com.galroto.ctf.base.SfApplicationException;
import com.jalvinex.sf.server.types.VersionedObject;

/**
 * The object has no such version.
 */
public class NoSuchVersionedObjectException extends SfApplicationException {
    private static final long serialVersionUID = 1L;

    public NoSuchVersionedObjectException(VersionedObject versionedObject) {
        super("no such version: " + versionedObject);
    }
}
