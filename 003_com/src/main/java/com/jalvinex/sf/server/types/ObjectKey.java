/*
 * Adds only its class, which GuidKey equality compares.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a stored object.
 */
public class ObjectKey extends GuidKey {
    private static final long serialVersionUID = 1L;

    public ObjectKey(String guid) {
        super(guid);
    }
}
