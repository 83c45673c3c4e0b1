/*
 * The single shared "newspost" type of application "news", created once and returned by getType.
 */
package com.jalvinex.sf.server.types;

public final class NewsPostType extends ObjectType {
    private static final long serialVersionUID = 1L;
    private static final NewsPostType TYPE = new NewsPostType();

    private NewsPostType() {
        super("newspost", "news");
    }

    public static NewsPostType getType() {
        return TYPE;
    }
}
