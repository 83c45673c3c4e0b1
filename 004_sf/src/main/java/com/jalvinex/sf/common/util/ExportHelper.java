/*
 * Turns exported values into text and escapes text for XML; getStringForData calls itself on each
 * array element, so nested arrays flatten into one comma-separated list.
 */
package com.jalvinex.sf.common.util;

import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Values of exported data as text.
 */
public class ExportHelper {

    /**
     * @return "" for null, a date as yyyy-MM-dd'T'HH:mm:ss, an array as its elements joined by
     *         commas, anything else as its string
     */
    public static String getStringForData(Object data) {
        if (data == null) {
            return "";
        }
        if (data instanceof Date) {
            // A new formatter is made on every call because SimpleDateFormat is not thread-safe;
            // it formats in the JVM's default time zone.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format((Date) data);
        }
        if (data.getClass().isArray()) {
            StringBuilder joined = new StringBuilder();
            for (int i = 0; i < Array.getLength(data); i++) {
                // Array.get boxes primitive elements, so new int[] {1, 2} gives "1,2".
                joined.append(i == 0 ? "" : ",").append(getStringForData(Array.get(data, i)));
            }
            return joined.toString();
        }
        return data.toString();
    }

    /** @return the text with the XML special characters as entities; null gives "" */
    public static String escapeStringForXml(String text) {
        if (text == null) {
            return "";
        }
        // Ampersands are replaced first so the entities added later are not escaped again: "a<b"
        // gives "a&lt;b", not "a&amp;lt;b".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
