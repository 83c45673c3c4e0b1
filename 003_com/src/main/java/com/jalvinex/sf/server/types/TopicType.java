/*
 * Holds the one ObjectType built from "topic" and "discussion"; the private constructor makes
 * getType's instance the only one.
 */
package com.jalvinex.sf.server.types;

public final class TopicType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final TopicType TYPE = new TopicType();

    private TopicType() {
        super("topic", "discussion");
    }

    public static TopicType getType() {
        return TYPE;
    }
}
