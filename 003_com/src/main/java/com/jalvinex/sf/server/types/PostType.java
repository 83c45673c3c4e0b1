/*
 * Holds the one ObjectType built from "post" and "discussion"; the private constructor makes
 * getType's instance the only one.
 */
package com.jalvinex.sf.server.types;

public final class PostType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final PostType TYPE = new PostType();

    private PostType() {
        super("post", "discussion");
    }

    public static PostType getType() {
        return TYPE;
    }
}
