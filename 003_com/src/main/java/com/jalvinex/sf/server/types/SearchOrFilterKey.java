/*
 * Key of a saved search or filter: an ObjectKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a saved search or filter.
 */
public class SearchOrFilterKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public SearchOrFilterKey(String guid) {
        super(guid);
    }
}
