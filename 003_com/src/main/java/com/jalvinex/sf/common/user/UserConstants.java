/*
 * Two shared session keys, built once when the class loads, for the anonymous and the system user.
 */
package com.jalvinex.sf.common.user;

import com.jalvinex.sf.server.types.UserSessionKey;

/**
 * The sessions of the server's own users.
 */
public final class UserConstants {

    public static final UserSessionKey ANONYMOUS_USERSESSION_KEY = new UserSessionKey("anonymous");

    public static final UserSessionKey SYSTEM_USERSESSION_KEY = new UserSessionKey("system");
}
