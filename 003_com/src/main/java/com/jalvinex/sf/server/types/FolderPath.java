/*
 * Immutable value naming a folder by a project path plus a dotted folder path. Equality, hashing
 * and toString all rest on the joined string. Each call to getParentFolderPath moves up one dotted
 * level until it reaches the root, after which it returns null.
 */
package com.jalvinex.sf.server.types;

import java.io.Serializable;

/**
 * Path of a folder inside a project: the project's path and the folder's own path, whose levels
 * are separated by dots, such as "tracker.bugs". The project's root folder has the empty path; a
 * folder's parent is its path less the last level.
 */
public class FolderPath implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ProjectPath mProjectPath;
    private final String mFolderPathString;

    public FolderPath(ProjectPath projectPath, String folderPathString) {
        mProjectPath = projectPath;
        // A null path is stored as the empty string, so null and "" both mean the root folder.
        mFolderPathString = folderPathString == null ? "" : folderPathString;
    }

    public ProjectPath getProjectPath() {
        return mProjectPath;
    }

    public String getProjectPathString() {
        return mProjectPath.getPathString();
    }

    public String getFolderPathString() {
        return mFolderPathString;
    }

    /** @return the project's path and the folder's, such as "projects.alpha/tracker.bugs" */
    public String getPathString() {
        // The root adds no "/". Project path P with folder "" gives P; with "tracker.bugs" it
        // gives P/tracker.bugs.
        return isRootFolder() ? getProjectPathString() : getProjectPathString() + '/' + mFolderPathString;
    }

    public boolean isRootFolder() {
        return mFolderPathString.isEmpty();
    }

    /** @return the parent folder's path; the root folder has none (null) */
    public FolderPath getParentFolderPath() {
        if (isRootFolder()) {
            return null;
        }
        int end = mFolderPathString.lastIndexOf('.');
        // For "tracker.bugs" the last dot is at index 7, giving "tracker". For "tracker" there is
        // no dot, giving the root "". The next call then returns null.
        return new FolderPath(mProjectPath, end < 0 ? "" : mFolderPathString.substring(0, end));
    }

    @Override
    public boolean equals(Object other) {
        // Compares joined strings, so paths built from different ProjectPath objects with equal
        // path strings are equal.
        return other instanceof FolderPath && getPathString().equals(((FolderPath) other).getPathString());
    }

    @Override
    public int hashCode() {
        return getPathString().hashCode();
    }

    @Override
    public String toString() {
        return getPathString();
    }
}
