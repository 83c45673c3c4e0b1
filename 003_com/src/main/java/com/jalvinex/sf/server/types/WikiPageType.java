/*
 * Holds the one ObjectType built from "wikipage" and "wiki"; the private constructor makes
 * getType's instance the only one.
 */
package com.jalvinex.sf.server.types;

public final class WikiPageType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final WikiPageType TYPE = new WikiPageType();

    private WikiPageType() {
        super("wikipage", "wiki");
    }

    public static WikiPageType getType() {
        return TYPE;
    }
}
