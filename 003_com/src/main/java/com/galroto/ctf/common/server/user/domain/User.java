package com.galroto.ctf.common.server.user.domain;

import java.io.Serializable;

/**
 * A user as the user service caches it.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mFullName;
    private String mEmail;


    public String getFullName() {
        return mFullName;
    }

    public void setFullName(String fullName) {
        mFullName = fullName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
