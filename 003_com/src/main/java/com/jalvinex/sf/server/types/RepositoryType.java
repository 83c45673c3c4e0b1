/*
 * Holds the one ObjectType built from "repository" and "scm"; the private constructor means
 * getType always returns that same instance.
 */
package com.jalvinex.sf.server.types;

public final class RepositoryType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final RepositoryType TYPE = new RepositoryType();

    private RepositoryType() {
        super("repository", "scm");
    }

    public static RepositoryType getType() {
        return TYPE;
    }
}
