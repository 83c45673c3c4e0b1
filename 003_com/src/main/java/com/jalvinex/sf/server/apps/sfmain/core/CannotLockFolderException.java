/*
 * A checked exception that extends Exception directly. Its message holds the folder path's string
 * form, and the path itself is not kept.
 */
package com.jalvinex.sf.server.apps.sfmain.core;

import com.jalvinex.sf.server.types.FolderPath;

/**
 * Another transaction's lock on the folder stands in the way.
 */
public class CannotLockFolderException extends Exception {
    private static final long serialVersionUID = 1L;

    public CannotLockFolderException(FolderPath folderPath) {
        super("cannot lock folder " + folderPath);
    }
}
