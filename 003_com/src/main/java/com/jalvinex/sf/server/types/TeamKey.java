/*
 * Key of a team: an ObjectKey built from a GUID string, adding nothing.
 */
package com.jalvinex.sf.server.types;

/**
 * Key of a team.
 */
public class TeamKey extends ObjectKey {
    private static final long serialVersionUID = 1L;

    public TeamKey(String guid) {
        super(guid);
    }
}
