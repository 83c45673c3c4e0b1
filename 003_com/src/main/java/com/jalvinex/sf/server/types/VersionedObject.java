/*
 * Pairs an ObjectKey with a version number as an immutable serializable value. Neither argument is
 * checked, so a null key or a negative number is kept as given. There is no equals override, so
 * two instances with the same key and version are not equal. toString gives the key's own string
 * followed by, say, " version 3".
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * An object at one of its versions; version 0 is the current one.
 */
public class VersionedObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ObjectKey mObjectKey;
    private final int mVersionNumber;

    public VersionedObject(ObjectKey objectKey, int versionNumber) {
        mObjectKey = objectKey;
        mVersionNumber = versionNumber;
    }

    public ObjectKey getObjectKey() {
        return mObjectKey;
    }

    public int getVersionNumber() {
        return mVersionNumber;
    }

    @Override
    public String toString() {
        return mObjectKey + " version " + mVersionNumber;
    }
}
