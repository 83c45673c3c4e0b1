package com.jalvinex.sf.server.types;

/**
 * Key of a user session.
 */
public class UserSessionKey extends ItemKey {
    private static final long serialVersionUID = 1L;

    public UserSessionKey(String guid) {
        super(guid);
    }
}
