/*
 * The single shared "forum" type of application "discussion", available only through getType.
 */
package com.jalvinex.sf.server.types;

public final class ForumType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final ForumType TYPE = new ForumType();

    private ForumType() {
        super("forum", "discussion");
    }

    public static ForumType getType() {
        return TYPE;
    }
}
