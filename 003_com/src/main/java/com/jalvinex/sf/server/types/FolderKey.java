/*
 * A distinct key class, equal only to FolderKey objects with the same guid.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a folder.
 */
public class FolderKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public FolderKey(String guid) {
        super(guid);
    }
}
