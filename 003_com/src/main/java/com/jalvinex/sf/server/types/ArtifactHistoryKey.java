/*
 * A key class of its own, so it never equals an instance of another key class with the same guid.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of an artifact history entry.
 */
public class ArtifactHistoryKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public ArtifactHistoryKey(String guid) {
        super(guid);
    }
}
