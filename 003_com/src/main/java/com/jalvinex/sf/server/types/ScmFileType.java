/*
 * Holds the one ObjectType built from "scmfile" and "scm"; the private constructor means getType
 * always returns that same instance.
 */
package com.jalvinex.sf.server.types;

public final class ScmFileType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final ScmFileType TYPE = new ScmFileType();

    private ScmFileType() {
        super("scmfile", "scm");
    }

    public static ScmFileType getType() {
        return TYPE;
    }
}
