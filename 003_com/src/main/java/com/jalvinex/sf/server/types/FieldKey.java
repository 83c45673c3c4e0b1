/*
 * A distinct key class, equal only to FieldKey objects with the same guid.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a field.
 */
public class FieldKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public FieldKey(String guid) {
        super(guid);
    }
}
