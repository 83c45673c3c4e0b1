/*
 * Immutable holder of one folder name, set once in the constructor and never changed.
 */
package com.jalvinex.sf.server.services.application;

import java.io.Serializable;

/**
 * What describes an application: the name of its root folder in each project.
 */
public class ApplicationMetaData implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mFolder;

    public ApplicationMetaData(String folder) {
        mFolder = folder;
    }

    public String getFolder() {
        return mFolder;
    }
}
