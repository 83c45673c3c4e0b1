/*
 * Wraps a GUID string as the key of an object type, passing it to GuidKey unchanged.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a type of object.
 */
public class ObjectTypeKey extends GuidKey {
    private static final long serialVersionUID = 1L;

    public ObjectTypeKey(String guid) {
        super(guid);
    }
}
