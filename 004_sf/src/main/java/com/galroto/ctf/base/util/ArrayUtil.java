/*
 * Splits a delimited string into trimmed pieces, with the separator taken literally.
 */
package com.galroto.ctf.base.util;

/**
 * Array helpers.
 */
public class ArrayUtil {

    /** @return the parts of the text between the separators, trimmed; null gives an empty array */
    public static String[] stringtoArray(String text, String separator) {
        if (text == null) {
            return new String[0];
        }
        // Quoting makes a separator such as "." or "|" match only itself, and limit -1 keeps
        // trailing empty pieces, so "a,b," split on "," gives three pieces.
        String[] parts = text.split(java.util.regex.Pattern.quote(separator), -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }
}
