/*
 * Holds the one ObjectType built from "project" and "project"; the private constructor means
 * getType always returns that same instance.
 */
package com.jalvinex.sf.server.types;

public final class ProjectType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final ProjectType TYPE = new ProjectType();

    private ProjectType() {
        super("project", "project");
    }

    public static ProjectType getType() {
        return TYPE;
    }
}
