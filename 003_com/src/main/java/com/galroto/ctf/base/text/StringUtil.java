/*
 * Every method accepts null: the tests return true for null only where they test emptiness, and
 * the rewrites return null.
 */
package com.galroto.ctf.base.text;

/**
 * String tests and conversions for text the server stores and mails.
 */
public class StringUtil {

    /** @return true for null or "" */
    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** @return true for null, "" or only whitespace */
    public static boolean isEmptyContents(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** @return true when a character lies outside Latin-1 */
    public static boolean hasMultibyteCharacter(String s) {
        // chars() yields UTF-16 units, so a character beyond the Basic Multilingual Plane counts
        // through its surrogates; 'é' (0xe9) is not multibyte but is non-ASCII.
        return s != null && s.chars().anyMatch(c -> c > 0xff);
    }

    /** @return true when a character lies outside ASCII */
    public static boolean hasNonLatinCharacters(String s) {
        return s != null && s.chars().anyMatch(c -> c > 0x7f);
    }

    /** @return the text with each run of CR and LF replaced by one space; null stays null */
    public static String replaceCRLF(String s) {
        // "a\r\n\nb" becomes "a b", since the whole run of breaks is one match.
        return s == null ? null : s.replaceAll("[\\r\\n]+", " ");
    }

    /**
     * @return the text with the characters that mail clients show wrongly replaced by their plain
     *         equivalents: no-break space, typographic quotes and dashes; null stays null
     */
    public static String changeUnicode(String s) {
        if (s == null) {
            return null;
        }
        // Each replacement swaps one character for one, so the length never changes; typographic
        // characters not listed pass through.
        return s.replace('\u00a0', ' ').replace('\u2018', '\'').replace('\u2019', '\'').replace('\u201c', '"')
                .replace('\u201d', '"').replace('\u2013', '-').replace('\u2014', '-');
    }
}
