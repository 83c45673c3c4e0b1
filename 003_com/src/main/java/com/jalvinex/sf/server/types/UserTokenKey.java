/*
 * Builds a SessionKey whose string is "token:" followed by the username, and only through
 * getUserTokenKey. For example, "jdoe" gives "token:jdoe", so every call with the same name
 * carries the same string.
 */
package com.jalvinex.sf.server.types;

/**
 * Session key standing for a user by name, where no login session exists.
 */
public class UserTokenKey extends SessionKey {
    private static final long serialVersionUID = 1L;

    private UserTokenKey(String username) {
        super("token:" + username);
    }

    public static UserTokenKey getUserTokenKey(String username) {
        return new UserTokenKey(username);
    }
}
