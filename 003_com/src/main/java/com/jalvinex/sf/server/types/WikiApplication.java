/*
 * Reports the wiki application's name by reading getApplicationName from the shared WikiPageType
 * instance.
 */
package com.jalvinex.sf.server.types;

/**
 * The wiki application, whose pages are WikiPageType objects.
 */
public final class WikiApplication {

    public static String getName() {
        return WikiPageType.getType().getApplicationName();
    }
}
