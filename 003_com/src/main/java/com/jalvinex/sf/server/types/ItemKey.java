/*
 * A distinct key class, equal only to ItemKey objects with the same guid.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of an item, an object kept in a folder.
 */
public class ItemKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public ItemKey(String guid) {
        super(guid);
    }
}
