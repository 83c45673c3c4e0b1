/*
 * A key class of its own, equal only to ExternalSystemKey objects with the same guid.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of an external system.
 */
public class ExternalSystemKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public ExternalSystemKey(String guid) {
        super(guid);
    }
}
