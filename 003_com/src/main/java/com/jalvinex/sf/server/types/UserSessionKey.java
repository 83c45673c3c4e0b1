/*
 * SessionKey for a user's login session, built from a GUID string unchanged.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a user's session.
 */
public class UserSessionKey extends SessionKey {
    private static final long serialVersionUID = 1L;

    public UserSessionKey(String guid) {
        super(guid);
    }
}
