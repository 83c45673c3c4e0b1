/*
 * Base of the per-kind singletons: each subclass passes a type name and an application name once,
 * from its private constructor. Since no equals is defined, types compare by identity.
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * A kind of object the server stores, and the application it belongs to; one instance a kind,
 * each reached through its class's getType().
 */
public abstract class ObjectType implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mObjectTypeName;
    private final String mApplicationName;

    protected ObjectType(String objectTypeName, String applicationName) {
        mObjectTypeName = objectTypeName;
        mApplicationName = applicationName;
    }

    public String getObjectTypeName() {
        return mObjectTypeName;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    @Override
    public String toString() {
        // Prints only the type name, for example "artifact" for ArtifactType, and leaves out the
        // application.
        return mObjectTypeName;
    }
}
