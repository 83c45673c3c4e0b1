/*
 * Holds the one ObjectType built from "tracker" and "tracker"; the private constructor means
 * getType always returns that same instance.
 */
package com.jalvinex.sf.server.types;

public final class TrackerType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final TrackerType TYPE = new TrackerType();

    private TrackerType() {
        super("tracker", "tracker");
    }

    public static TrackerType getType() {
        return TYPE;
    }
}
