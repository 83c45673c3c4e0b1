/*
 * Converts between Date and ISO 8601 text. format always prints UTC with a trailing Z, and parse
 * needs an offset in the text, throwing without one.
 */
package net.lanmeno.util;

import java.time.OffsetDateTime;
import java.util.Date;

/**
 * Dates as ISO 8601 text, for example 2024-05-01T10:15:30Z. Null stays null both ways.
 */
public class ISO8601 {

    public static String format(Date date) {
        return date == null ? null : date.toInstant().toString();
    }

    public static Date parse(String text) {
        return text == null ? null : Date.from(OffsetDateTime.parse(text).toInstant());
    }
}
