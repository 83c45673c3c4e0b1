/*
 * Immutable base key holding a guid string. Equality needs the same runtime class and the same
 * guid, while the hash depends on the guid alone.
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * Key of anything the server identifies by a guid, such as "artf1234"; keys of the same class
 * and guid are equal.
 */
public class GuidKey implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mGuid;

    public GuidKey(String guid) {
        mGuid = guid;
    }

    public String getGuid() {
        return mGuid;
    }

    @Override
    public boolean equals(Object other) {
        // Because getClass() is compared, ObjectKey("x") and FolderKey("x") are not equal. A null
        // guid throws NullPointerException here and in hashCode.
        return other != null && other.getClass() == getClass() && mGuid.equals(((GuidKey) other).mGuid);
    }

    @Override
    public int hashCode() {
        return mGuid.hashCode();
    }

    @Override
    public String toString() {
        return mGuid;
    }
}
