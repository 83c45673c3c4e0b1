/*
 * Key of a release: an ObjectKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a release.
 */
public class ReleaseKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public ReleaseKey(String guid) {
        super(guid);
    }
}
