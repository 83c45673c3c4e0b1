/*
 * Wraps a project path string as a serializable value whose equality, hash code and string form
 * all come from that string alone, so two instances with the same path are interchangeable as map
 * or set keys. ROOT_PROJECT_PATH is the shared instance for the root "projects".
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * Path of a project, such as "projects.alpha"; the root of all projects is "projects".
 */
public class ProjectPath implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final ProjectPath ROOT_PROJECT_PATH = new ProjectPath("projects");

    private final String mPathString;

    public ProjectPath(String pathString) {
        mPathString = pathString;
    }

    public String getPathString() {
        return mPathString;
    }

    @Override
    public boolean equals(Object other) {
        // The comparison is exact and case-sensitive, so "projects.Alpha" and "projects.alpha" are
        // different paths.
        return other instanceof ProjectPath && mPathString.equals(((ProjectPath) other).mPathString);
    }

    @Override
    public int hashCode() {
        return mPathString.hashCode();
    }

    @Override
    public String toString() {
        return mPathString;
    }
}
