/*
 * Holds the one ObjectType built from "user" and "user"; the private constructor makes getType's
 * instance the only one.
 */
package com.jalvinex.sf.server.types;

public final class UserType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final UserType TYPE = new UserType();

    private UserType() {
        super("user", "user");
    }

    public static UserType getType() {
        return TYPE;
    }
}
