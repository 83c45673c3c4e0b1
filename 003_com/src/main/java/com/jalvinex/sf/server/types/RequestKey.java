/*
 * Key of a request: an ObjectKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a request.
 */
public class RequestKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public RequestKey(String guid) {
        super(guid);
    }
}
