/*
 * The single shared "commit" type of application "scm". The private constructor leaves getType as
 * the only way to get it.
 */
package com.jalvinex.sf.server.types;

public final class CommitType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final CommitType TYPE = new CommitType();

    private CommitType() {
        super("commit", "scm");
    }

    public static CommitType getType() {
        return TYPE;
    }
}
