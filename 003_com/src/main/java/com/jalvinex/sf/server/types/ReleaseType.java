/*
 * Holds the one ObjectType built from "release" and "frs"; the private constructor means getType
 * always returns that same instance.
 */
package com.jalvinex.sf.server.types;

public final class ReleaseType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final ReleaseType TYPE = new ReleaseType();

    private ReleaseType() {
        super("release", "frs");
    }

    public static ReleaseType getType() {
        return TYPE;
    }
}
