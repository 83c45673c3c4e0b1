/*
 * Key of a project: an ObjectKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a project.
 */
public class ProjectKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public ProjectKey(String guid) {
        super(guid);
    }
}
