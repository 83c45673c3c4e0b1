package com.jalvinex.sf.server.services.user;

import java.io.Serializable;

/**
 * A user of the server.
 */
public class UserDO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mUsername;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }
}
