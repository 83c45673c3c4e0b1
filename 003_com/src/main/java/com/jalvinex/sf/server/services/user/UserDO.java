/*
 * Minimal mutable user bean holding a username and an ObjectKey id, both null until set. The
 * setters assign without checks.
 */
package com.jalvinex.sf.server.services.user;

import com.jalvinex.sf.server.types.ObjectKey;

import java.io.Serializable;

/**
 * A user of the server.
 */
public class UserDO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String mUsername;
    /**
     * Equality with other keys follows GuidKey: same runtime class and same guid.
     */
    private ObjectKey mId;

    public String getUsername() {
        return mUsername;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public ObjectKey getId() {
        return mId;
    }

    public void setId(ObjectKey id) {
        mId = id;
    }
}
