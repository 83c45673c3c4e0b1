/*
 * A separate key class, so it never equals other key kinds that share its guid.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of external build data.
 */
public class BuildDataKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public BuildDataKey(String guid) {
        super(guid);
    }
}
