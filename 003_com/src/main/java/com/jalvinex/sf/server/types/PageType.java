/*
 * Holds the one ObjectType built from "page" and "pages"; the private constructor makes getType's
 * instance the only one.
 */
package com.jalvinex.sf.server.types;

public final class PageType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final PageType TYPE = new PageType();

    private PageType() {
        super("page", "pages");
    }

    public static PageType getType() {
        return TYPE;
    }
}
