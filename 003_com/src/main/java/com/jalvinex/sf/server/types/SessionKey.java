/*
 * GuidKey for sessions, and the common base of UserSessionKey and UserTokenKey.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a session.
 */
public class SessionKey extends GuidKey {
    private static final long serialVersionUID = 1L;

    public SessionKey(String guid) {
        super(guid);
    }
}
